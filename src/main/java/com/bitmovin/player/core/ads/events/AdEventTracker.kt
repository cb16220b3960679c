/*
 * Turns player and source events into ad events for whichever ad getAd returns at that moment, and
 * sends each one through reportAdEvent. The constructor registers one handler per event type, and
 * dispose removes those same handler instances, so reporting continues until dispose is called.
 * The handlers share the started flag, the last reported time and the quartile flags, and a
 * SourceEvent.Loaded clears all three so the next ad starts fresh. Events that arrive while getAd
 * returns null are ignored.
 */
package com.bitmovin.player.core.ads.events

import com.bitmovin.media3.datasource.HttpDataSource.InvalidResponseCodeException
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads4.AdPod
import vast.AdErrorInfo

/**
 * Maps player and source events to ad events and reports them via the [reportAdEvent] callback.
 */
internal class AdEventTracker(
    private val player: Player,
    private val getAd: () -> AdPod?,
    private val isAdViewable: () -> Boolean,
    private val reportAdEvent: (AdEvent2) -> Unit,
) : Disposable {

    /**
     * Recomputed on every read. Handlers read it once through let, so one event is reported
     * against one ad.
     */
    private val ad: AdPod?
        get() = getAd()

    /**
     * False until the first Playing event after a reset, and it decides between Started and
     * Resumed.
     */
    private var started = false
    private var lastPlaybackTime: Double? = null
    /**
     * Holds one flag per quartile that is already reported, so each quartile fires once per
     * crossing. The map from mutableMapOf keeps insertion order, so thresholds are checked in this
     * order.
     */
    private val quartileStates = mutableMapOf(
        Quartile.First to false,
        Quartile.Second to false,
        Quartile.Third to false,
        Quartile.Completed to false,
    )

    private val playingHandler: (PlayerEvent.Playing) -> Unit = {
        ad?.let {
            val event = if (started) {
                AdEvent2.Resumed(it)
            } else {
                AdEvent2.Started(it, isAdViewable())
            }
            started = true
            reportAdEvent(event)
        }
    }

    private val playbackFinishedHandler: (PlayerEvent.PlaybackFinished) -> Unit = { event ->
        handlePlaybackFinished(event)
    }

    private val readyHandler: (PlayerEvent.Ready) -> Unit = {
        ad?.let {
            reportAdEvent(AdEvent2.Loaded(it))
        }
    }

    private val timeChangedHandler: (PlayerEvent.TimeChanged) -> Unit = { event ->
        handleTimeChanged(event)
    }

    private val loadedHandler: (SourceEvent.Loaded) -> Unit = { event ->
        handleSourceLoaded(event)
    }

    private val pausedHandler: (PlayerEvent.Paused) -> Unit = {
        ad?.let {
            reportAdEvent(AdEvent2.Paused(it))
        }
    }

    private val errorHandler: (PlayerEvent.Error) -> Unit = { event ->
        ad?.let {
            // Maps player error codes to VAST linear error categories. Decoding limits count as an
            // unsupported media file, and most other codes as a general linear error.
            val vastError = when (event.code) {
                PlayerErrorCode.General -> AdErrorInfo.GeneralLinearError

                PlayerErrorCode.DecodingUnsupported,
                PlayerErrorCode.DecodingExceedsCapabilities,
                -> AdErrorInfo.UnsupportedMediaFileLinearError

                PlayerErrorCode.DecoderGeneral,
                PlayerErrorCode.DecoderInitialization,
                PlayerErrorCode.DecodingFailed,
                PlayerErrorCode.LicenseKeyNotFound,
                PlayerErrorCode.LicenseAuthenticationFailed,
                PlayerErrorCode.Timeout,
                -> AdErrorInfo.GeneralLinearError

                PlayerErrorCode.InconsistentStateInIntegration -> AdErrorInfo.UndefinedError
            }

            reportAdEvent(AdEvent2.Error(it, vastError))
        }
    }

    private val sourceErrorHandler: (SourceEvent.Error) -> Unit = { event ->
        ad?.let {
            val vastError = when (event.code) {
                SourceErrorCode.General,
                SourceErrorCode.DrmGeneral,
                SourceErrorCode.DrmUnsupported,
                SourceErrorCode.DrmRequestFailed,
                SourceErrorCode.DrmConfigurationFailed,
                SourceErrorCode.DrmKeyExpired,
                SourceErrorCode.DrmDisallowedOperation,
                SourceErrorCode.Io,
                SourceErrorCode.ClearTextConnection,
                SourceErrorCode.ConnectionFailed,
                SourceErrorCode.UnsupportedStreamType,
                -> AdErrorInfo.GeneralLinearError

                SourceErrorCode.ConnectionTimeout -> AdErrorInfo.TimeoutLinearError

                SourceErrorCode.HttpStatusCode -> {
                    // Only an HTTP 404 carried as InvalidResponseCodeException counts as file not
                    // found. Any other status, or data of another type, falls back to the general
                    // linear error.
                    val notFoundError = (event.data as? InvalidResponseCodeException)?.responseCode == 404
                    when (notFoundError) {
                        true -> AdErrorInfo.FileNotFoundLinearError
                        else -> AdErrorInfo.GeneralLinearError
                    }
                }
            }

            reportAdEvent(AdEvent2.Error(it, vastError))
        }
    }

    init {
        player.on(PlayerEvent.Paused::class, pausedHandler)
        player.on(PlayerEvent.Ready::class, readyHandler)
        player.on(PlayerEvent.Playing::class, playingHandler)
        player.on(SourceEvent.Loaded::class, loadedHandler)
        player.on(PlayerEvent.PlaybackFinished::class, playbackFinishedHandler)
        player.on(PlayerEvent.Error::class, errorHandler)
        player.on(SourceEvent.Error::class, sourceErrorHandler)
        player.on(PlayerEvent.TimeChanged::class, timeChangedHandler)
    }

    private fun handlePlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        // Reporting at exactly the duration gives a fraction of 1.0, so any quartiles not yet
        // reported fire before the ad ends.
        if (player.duration > 0.0) {
            reportProgress(player.duration)
        }
    }

    private fun handleTimeChanged(event: PlayerEvent.TimeChanged) {
        reportProgress(event.time)
    }

    private fun handleSourceLoaded(event: SourceEvent.Loaded) {
        reset()
    }

    private fun reportProgress(playbackTime: Double) {
        // A non-positive duration skips the report, which also keeps the division below away from
        // zero. Example: time 15 in a 30 second ad gives fraction 0.5.
        ad?.let { ad ->
            player.duration.takeIf { it > 0.0 }?.let { duration ->
                reportAdEvent(AdEvent2.Progress(ad, lastPlaybackTime, playbackTime, duration))
                updateQuartileStates(ad, playbackTime / duration)
                // Stored only after the event is built, so each Progress carries the previous time
                // as lastPlaybackTime.
                lastPlaybackTime = playbackTime
            }
        }
    }

    private fun updateQuartileStates(ad: AdPod, fraction: Double) {
        // A fraction below a quartile's threshold clears its flag, so seeking back and crossing
        // the threshold again reports it again. At or past the threshold, an unset flag is set and
        // reported.
        quartileStates.keys.forEach { quartile ->
            if (fraction < quartile.toFraction()) {
                quartileStates[quartile] = false
            } else if (quartileStates[quartile] != true) {
                quartileStates[quartile] = true
                reportAdEvent(
                    AdEvent2.Quartile(
                        ad = ad,
                        quartile = quartile,
                    ),
                )
            }
        }
    }

    /**
     * Runs on each source load, so the next Playing reports Started and quartile tracking restarts
     * from zero.
     */
    private fun reset() {
        started = false
        lastPlaybackTime = null
        quartileStates.keys.forEach {
            quartileStates[it] = false
        }
    }

    /**
     * Removes each handler by the same reference that init registered.
     */
    override fun dispose() {
        player.off(pausedHandler)
        player.off(readyHandler)
        player.off(playingHandler)
        player.off(loadedHandler)
        player.off(playbackFinishedHandler)
        player.off(errorHandler)
        player.off(sourceErrorHandler)
        player.off(timeChangedHandler)
    }
}
