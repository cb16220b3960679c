/*
 * Tracks playback events and sends at most one licensing impression per playback until a reset,
 * posting the call data as JSON on a main-thread scope. Playing, AdStarted, CastStopped and
 * PlaylistTransition handlers funnel into requestImpressionOnce, which is guarded by an atomic
 * flag that PlaybackFinished and PlaylistTransition clear. A successful response emits an
 * Impression event and then resends every timestamp kept in SharedPreferences. An I/O failure
 * stores its timestamp there instead. All handlers become no-ops after dispose.
 */
package com.bitmovin.player.core.impression

import android.content.SharedPreferences
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.dispatch.DispatcherProvider2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.PlaybackState2
import com.bitmovin.player.core.playback2.PlaybackStates
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.HttpClient
import com.bitmovin.player.core.source2.LicenseKeyHolder
import com.bitmovin.player.core.source2.MediaType2
import com.bitmovin.player.core.source2.PlayerError
import com.bitmovin.player.core.util.ClockSource
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.URL
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends an impression once per playback and keeps the timestamps of failed
 * impressions, which are sent again after the next successful one.
 */
internal class ImpressionTracker(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: CacheKey,
    private val sharedPreferences: SharedPreferences,
    private val httpService: HttpClient,
    private val timeProvider: ClockSource,
) : CacheHandle {

    /**
     * Derived from the player scope and cancelled in dispose, so in-flight posts stop with the
     * tracker.
     */
    private val mainScope = coroutineScope.createMainScope()
    /**
     * True from the first request of a playback until PlaybackFinished or PlaylistTransition
     * resets it.
     */
    private val isRequestPending = AtomicBoolean(false)

    /**
     * Checked at the top of every handler and in emitImpression. Set last in dispose.
     */
    private var isDisposed = false

    init {
        isRequestPending.set(false)

        // Bound method references are passed so dispose can unregister the same handlers with off.
        eventEmitter.on(PlayerEvent.Playing::class, this::onPlaying)
        eventEmitter.on(PlayerEvent.CastStopped::class, this::onCastStopped)
        eventEmitter.on(PlayerEvent.AdStarted::class, this::onAdStarted)
        eventEmitter.on(PlayerEvent.PlaybackFinished::class, this::onPlaybackFinished)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, this::onPlaylistTransition)
    }

    /**
     * Runs only after a MessageError result. Stored resends skip the public event but still
     * trigger a flush, so each success drains the backlog again.
     */
    private fun emitImpression(data: ImpressionCallData) {
        if (isDisposed) {
            return
        }

        if (!data.isStoredImpression) {
            val impressionData = ImpressionData(data.sdkVersion, data.domain, data.key, data.platform)
            eventEmitter.emit(PlayerEvent.Impression(impressionData))
        }
        flushStoredTimestamps()
    }

    private fun saveTimestamp(data: ImpressionCallData) {
        // A stored resend keeps its original positive timestamp, e.g. 5000 stays 5000. A fresh
        // request passes null, and null or 0 falls back to the clock.
        addTimestamp(data.utcTimestamp.takeIf { it != null && it > 0L } ?: timeProvider.getCurrentTime())
    }

    /**
     * Synchronized together with flushStoredTimestamps, so a read-add-write cannot interleave with
     * the read-and-remove.
     */
    @Synchronized
    private fun addTimestamp(timestamp: Long) {
        val timestamps = sharedPreferences.getStringSet("timestamps", HashSet())!!
        // Builds a new set instead of changing the one SharedPreferences returned. An identical
        // timestamp string collapses into one entry.
        val updatedTimestamps = timestamps + timestamp.toString()

        sharedPreferences.edit()
            .putStringSet("timestamps", updatedTimestamps)
            .commit()
    }

    private fun onPlaying(playing: PlayerEvent.Playing) {
        if (isDisposed) {
            return
        }

        // While a cast session is connected or connecting, no local impression is sent.
        // CastStopped covers that case later.
        val isConnectedOrConnecting = store.castState.connectionState.value.isConnectedOrConnecting()
        if (isConnectedOrConnecting) {
            return
        }

        requestImpressionOnce()
    }

    private fun onCastStopped(stopped: PlayerEvent.CastStopped) {
        if (isDisposed) {
            return
        }

        // Requests only if local playback is already Stalled or Playing when casting ends.
        if (store.playbackState.state.value !in listOf(PlaybackState2.Stalled, PlaybackState2.Playing)) {
            return
        }

        requestImpressionOnce()
    }

    private fun onAdStarted(started: PlayerEvent.AdStarted) {
        if (isDisposed) {
            return
        }

        requestImpressionOnce()
    }

    private fun onPlaybackFinished(finished: PlayerEvent.PlaybackFinished) {
        if (isDisposed) {
            return
        }

        // Clearing the flag lets the next Playing or AdStarted start a new impression.
        isRequestPending.set(false)
    }

    private fun onPlaylistTransition(transition: PlayerEvent.PlaylistTransition) {
        if (isDisposed) {
            return
        }

        // Each playlist item counts as a new playback and requests at once if the state is active.
        isRequestPending.set(false)

        if (PlaybackStates.isActive(store.playbackState.state.value)) {
            requestImpressionOnce()
        }
    }

    /**
     * Payload fields come from the config service and license key holder at call time, not at
     * construction.
     */
    private fun sendImpression(utcTimestamp: Long?, isStoredImpression: Boolean) {
        val data =
            ImpressionCallData(
                sdkVersion = configService.sdkVersion,
                domain = configService.packageName,
                key = licenseKeyHolder.key,
                utcTimestamp = utcTimestamp,
                platform = configService.platform,
                tags = CacheKeys.keyOf(configService),
                isStoredImpression = isStoredImpression,
            )

        mainScope.launch {
            val result = try {
                val jsonMediaType = DispatcherProvider2.mainDispatcher()
                httpService.post(
                    url = URL("https://licensing.example/impression"),
                    mediaType = MediaType2.Json,
                    body = jsonMediaType.encodeToString(ImpressionCallData.serializer(), data),
                )
            } catch (e: Throwable) {
                // Any thrown error is treated like an I/O failure, so the timestamp is stored
                // rather than lost.
                PlayerError.IoError()
            }

            // Result types other than these two are ignored.
            when (result) {
                is PlayerError.MessageError -> emitImpression(data)
                is PlayerError.IoError -> saveTimestamp(data)
            }
        }
    }

    private fun requestImpressionOnce() {
        // Set to true, and check the previous value
        if (!isRequestPending.compareAndSet(false, true)) {
            // Another request is already pending for this playback.
            return
        }

        sendImpression(null, false)
    }

    @Synchronized
    private fun flushStoredTimestamps() {
        val timestamps = sharedPreferences.getStringSet("timestamps", HashSet())!!
        // The key is cleared before resending, so each stored timestamp goes out once per flush.
        // Failed resends store themselves again via saveTimestamp.
        sharedPreferences.edit().remove("timestamps").apply()
        timestamps.forEach { timestamp ->
            sendImpression(timestamp.toLong(), isStoredImpression = true)
        }
    }

    override fun dispose() {
        // Cancelling first stops pending posts from emitting events or touching preferences.
        mainScope.cancel()
        with(eventEmitter) {
            off(PlayerEvent.Playing::class, this@ImpressionTracker::onPlaying)
            off(PlayerEvent.CastStopped::class, this@ImpressionTracker::onCastStopped)
            off(PlayerEvent.AdStarted::class, this@ImpressionTracker::onAdStarted)
            off(PlayerEvent.PlaybackFinished::class, this@ImpressionTracker::onPlaybackFinished)
            off(PlayerEvent.PlaylistTransition::class, this@ImpressionTracker::onPlaylistTransition)
        }
        isDisposed = true
    }
}
