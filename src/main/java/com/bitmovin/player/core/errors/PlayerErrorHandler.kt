/*
 * Listens to the media player core for errors and forwards those that cannot be recovered. The
 * listener is registered at construction, and all of its callbacks are empty except onPlayerError.
 * On an error, the recovering service gets the first chance to handle it. If it cannot, and the
 * error is a z_2, the error mapper turns it into an event. A SourceEvent.Error goes to the warning
 * sender of the pending source the error belongs to, and a PlayerEvent.Error goes to the
 * PlayerErrorSender. Disposing sets a flag that stops further handling, unregisters the listener
 * and disposes the recovering service, which this class owns.
 */
package com.bitmovin.player.core.errors

import com.bitmovin.media3.common.Q
import com.bitmovin.media3.common.S0_2
import com.bitmovin.media3.common.U_2
import com.bitmovin.media3.common.W_2
import com.bitmovin.media3.common.Y0_2
import com.bitmovin.media3.common.Z0_2
import com.bitmovin.media3.common.c0_2
import com.bitmovin.media3.common.d0_2
import com.bitmovin.media3.common.f0_2
import com.bitmovin.media3.common.f_2
import com.bitmovin.media3.common.g0_2
import com.bitmovin.media3.common.h0_2
import com.bitmovin.media3.common.i0_2
import com.bitmovin.media3.common.j0_2
import com.bitmovin.media3.common.j1_2
import com.bitmovin.media3.common.o_2
import com.bitmovin.media3.exoplayer.z_2
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.deficiency.PlayerErrorSender
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.source2.ErrorMapper
import com.bitmovin.player.core.source2.ExoPlayerErrorRecoveringService
import com.bitmovin.player.core.source2.PlaylistSources

/**
 * Forwards player errors that could not be recovered: source errors go to the [SourceWarningSender] of the
 * source they belong to (if it can be found), player errors go to the [PlayerErrorSender].
 */
internal class PlayerErrorHandler(
    private val sourceProvider: PlaylistSources,
    private val deficiencyService: PlayerErrorSender,
    private val exoPlayer: MediaPlayerCore,
    private val exoPlayerErrorRecoveringService: ExoPlayerErrorRecoveringService,
    private val exoPlayerErrorTranslator: ErrorMapper,
) : Disposable {
    /**
     * Set only by dispose and read in onPlayerError, so an error delivered after disposal is
     * neither recovered nor forwarded.
     */
    private var disposed = false

    /**
     * Returns null when no source id can be resolved for the error or when no pending source has
     * that id; the caller then drops the source error without reporting it anywhere.
     */
    private fun findSourceErrorHandler(exoPlayerError: z_2): SourceWarningSender? {
        // Id of the source the error belongs to, resolved from the current timeline
        val sourceId = findSourceId(exoPlayerError, exoPlayer.currentTimeline) ?: return null
        // Only pending sources are searched, and the source's sourceScheduler serves as its
        // SourceWarningSender.
        return sourceProvider.getPendingSourceById(sourceId)?.sourceScheduler
    }

    /**
     * Implements every callback of h0_2 but reacts only in onPlayerError; the other overrides are
     * deliberately empty.
     */
    private val playerListener = object : h0_2 {
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onAvailableCommandsChanged(availableCommands: f0_2) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onEvents(player: j0_2, events: g0_2) {}
        override fun onIsPlayingChanged(isPlaying: Boolean) {}
        override fun onMediaItemTransition(mediaItem: Q?, reason: Int) {}
        override fun onMediaMetadataChanged(mediaMetadata: U_2) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: U_2) {}
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
        override fun onPlaybackParametersChanged(playbackParameters: d0_2) {}
        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
        override fun onRenderedFirstFrame() {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onAudioAttributesChanged(audioAttributes: f_2) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}

        @Deprecated("Deprecated in Java")
        override fun onCues(cues: List<b7.c_2>) {}
        override fun onMetadata(metadata: W_2) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onVideoSizeChanged(videoSize: j1_2) {}
        override fun onVolumeChanged(volume: Float) {}
        override fun onCues(cues: b7.c_2) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onPlaybackStateChanged(playbackState: Int) {}
        override fun onDeviceInfoChanged(deviceInfo: o_2) {}

        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onPositionDiscontinuity(
            oldPosition: i0_2,
            newPosition: i0_2,
            reason: Int,
        ) {}

        // Because of short-circuit evaluation, tryRecover is not called once disposed, and an
        // error it reports as recovered is never forwarded. Some errors are dropped silently:
        // those that are not a z_2, those the mapper maps to null, and events that are neither
        // SourceEvent.Error nor PlayerEvent.Error.
        override fun onPlayerError(error: c0_2) {
            if (!disposed && !exoPlayerErrorRecoveringService.tryRecover(error)) {
                val exoError = error as? z_2
                exoError?.let { exoPlayerError ->
                    exoPlayerErrorTranslator.toErrorEvent(exoPlayerError)?.let { event ->
                        if (event is SourceEvent.Error) {
                            findSourceErrorHandler(exoPlayerError)?.emitError(event)
                        } else if (event is PlayerEvent.Error) {
                            deficiencyService.emitError(event)
                        }
                    }
                }
            }
        }

        override fun onPlayerErrorChanged(error: c0_2?) {}

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        override fun onSurfaceSizeChanged(width: Int, height: Int) {}

        override fun onTimelineChanged(timeline: S0_2, reason: Int) {}

        override fun onTrackSelectionParametersChanged(parameters: Y0_2) {}

        override fun onTracksChanged(tracks: Z0_2) {}
    }

    /**
     * Registering here means errors are handled as soon as the handler exists; dispose is the only
     * place that unregisters it.
     */
    init {
        exoPlayer.addListener(playerListener)
    }

    /**
     * The flag is set before the listener is removed, so onPlayerError ignores errors from this
     * point on; the recovering service is disposed together with the handler.
     */
    override fun dispose() {
        disposed = true
        exoPlayer.removeListener(playerListener)
        exoPlayerErrorRecoveringService.dispose()
    }
}
