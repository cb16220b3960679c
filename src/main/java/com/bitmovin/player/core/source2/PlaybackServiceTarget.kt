/*
 * Drives playback for the playback service. Play, pause, seek, time shift, speed and seek mode are
 * passed on to the media player core, the seek service or the time-shift service, and the core's
 * render and analytics callbacks become player events. When the DVR window is exceeded, a jump
 * back to the live edge happens at once if playback is active, or is held in a pending flag until
 * play is called. Unless main content decoding during ads is enabled, a coroutine keeps
 * playWhenReady in step with ad and playback state, and dispose undoes every registration made in
 * init.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener.EventTime
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.playlist.ReplayMode
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.live.SeekListener
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.onPlay
import com.bitmovin.player.core.playback.resetState
import com.bitmovin.player.core.playback2.PlaybackState2
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.util.TimeUnits
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

internal class PlaybackServiceTarget(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val configService: CacheKey,
    private val exoPlayer: MediaPlayerCore,
    private val sourceProvider: PlaylistSources,
    private val timeShiftService: Seekable,
    private val seekService: SeekListener
) : PlaybackService {
    /**
     * Running total since the last resetState; each analytics callback adds its batch.
     */
    override var droppedFrames = 0
        private set
    /**
     * Set when the DVR window is exceeded; play() then returns to the live edge, and any time
     * shift clears it.
     */
    private var timeShiftPending = false
    private var frameRendered = false

    override var playbackSpeed: Float = 1F
        set(value) {
            // Zero or negative speeds are ignored, so the last valid speed stays. The current
            // pitch is kept, so setting 2 doubles the speed without changing the pitch.
            if (value <= 0f) return

            field = value
            exoPlayer.playbackParameters = PlaybackParameters(value, exoPlayer.playbackParameters.pitch)
        }

    /**
     * Runs only the playback-state observation, and dispose cancels it.
     */
    private val scope = coroutineScope.createMainScope()

    private val playerListener = object : Player.Listener {
        override fun onRenderedFirstFrame() {
            eventEmitter.emit(PlayerEvent.RenderFirstFrame())
        }
    }

    private val analyticsListener = object : AnalyticsListener {
        override fun onVideoSizeChanged(eventTime: EventTime, videoSize: VideoSize) {
            // UNKNOWN emits no event, and zero height yields 1 instead of dividing by zero.
            // Otherwise 1440x1080 with a pixel ratio of 4/3 gives 1440 * 1.333 / 1080 ≈ 1.78.
            val videoAspectRatio = if (videoSize == VideoSize.UNKNOWN) {
                null
            } else {
                if (videoSize.height == 0) {
                    1F
                } else {
                    videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                }
            }
            if (videoAspectRatio != null) {
                eventEmitter.emit(
                    PlayerEvent.VideoSizeChanged(videoSize.width, videoSize.height, videoAspectRatio)
                )
            }
        }

        override fun onDroppedVideoFrames(eventTime: EventTime, droppedFrames: Int, elapsedMs: Long) {
            // The event carries only this batch, with the elapsed time in seconds, while the field
            // keeps the running sum.
            this@PlaybackServiceTarget.droppedFrames += droppedFrames
            eventEmitter.emit(
                PlayerEvent.DroppedVideoFrames(droppedFrames, TimeUnits.millisecondsToSeconds(elapsedMs))
            )
        }
    }

    init {
        eventEmitter.on(PlayerEvent.DvrWindowExceeded::class, ::onDvrWindowExceeded)
        resetState()
        exoPlayer.addListener(playerListener)
        exoPlayer.addAnalyticsListener(analyticsListener)
        // With the tweak on, playWhenReady is never forced from ad state here.
        if (!configService.playerConfig().tweaksConfig.enableMainContentDecodingDuringAds) {
            observePlaybackState()
        }
    }

    private fun observePlaybackState() {
        // Re-evaluates whenever either flow emits, so playWhenReady is written again on each ad or
        // playback change.
        combine(
            store.playbackState.adPlaying().asFlow(),
            store.playbackState.playback().asFlow()
        ) { isAnyAdPlaying, playbackState ->
            // The main player only stays held back while an ad plays and playback is not active
            if (isAnyAdPlaying && !playbackState.isActive()) {
                exoPlayer.applyPlayWhenReady(false)
            } else {
                exoPlayer.applyPlayWhenReady(true)
            }
        }.launchIn(scope)
    }

    private fun resetState() {
        droppedFrames = 0
        timeShiftPending = false
        frameRendered = false
    }

    private fun resumeLive() {
        timeShiftPending = false
        // Offset 0.0 goes through timeShiftWithFlag with same-source seeking allowed.
        timeShift(0.0)
    }

    private val playbackState: PlaybackState2 get() = store.playbackState.playback().value

    private fun onDvrWindowExceeded(event: PlayerEvent.DvrWindowExceeded) {
        // Events after dispose are ignored; when playback is not active, only the pending flag is
        // set.
        if (!disposed) {
            timeShiftPending = true
            if (playbackState.isActive()) resumeLive()
        }
    }

    private fun seekToSourceInternal(source: ManagedSource, time: Double, allowSeekToSameSource: Boolean) {
        if (playbackState == PlaybackState2.Finished) {
            // Passing the store selects the imported resetState, not the private one, so a
            // finished session gets its store state reset before seeking again.
            resetState(store)
        }

        seekService.onSeek(source, time, allowSeekToSameSource)
    }

    override fun seekToSource(to: ManagedSource, time: Double) =
        seekToSourceInternal(to, time, true)

    override fun timeShiftWithFlag(targetTime: Double, allowSeekToSameSource: Boolean) {
        timeShiftService.timeShift(targetTime, allowSeekToSameSource)
        // Clearing after the shift means an explicit time shift also drops any pending live
        // resume.
        timeShiftPending = false
    }

    /**
     * Seeks within whichever source is active at call time.
     */
    override fun seekWithFlag(time: Double, allowSeekToSameSource: Boolean) =
        seekToSourceInternal(sourceProvider.activeSource, time, allowSeekToSameSource)

    override fun setSeekMode(value: SeekMode) {
        exoPlayer.setSeekParameters(SeekModeMapper.toExoSeekParameters(value))
    }

    override fun dispose() {
        // The scope is cancelled first so that no playWhenReady write runs against a core whose
        // listeners are being removed.
        scope.cancel()

        eventEmitter.off(::onDvrWindowExceeded)

        exoPlayer.removeListener(playerListener)

        exoPlayer.removeAnalyticsListener(analyticsListener)

        disposed = true
    }

    override fun isLive() = exoPlayer.isCurrentMediaItemLive

    override fun loadInitialSource() {
        // With LastSource the last source is loaded, otherwise the first; an empty source list
        // makes first() or last() throw. The seek disallows staying on the same source before
        // onPlay updates the store.
        val source = when (configService.playlistOptions().replayMode) {
            ReplayMode.LastSource -> sourceProvider.sources.last()
            else -> sourceProvider.sources.first()
        }

        seekService.onSeek(source, 0.0, false)
        onPlay(store, eventEmitter)
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
    }

    override fun play() {
        exoPlayer.playWhenReady = true
        // Returns to the live edge only when a DVR-window overflow was deferred while playback was
        // not active.
        if (timeShiftPending) resumeLive()
    }

    override fun seek(time: Double) {
        seekWithFlag(time, true)
    }

    override fun timeShift(targetTime: Double) {
        timeShiftWithFlag(targetTime, true)
    }

    /**
     * Set only by dispose; onDvrWindowExceeded checks it.
     */
    private var disposed = false
}
