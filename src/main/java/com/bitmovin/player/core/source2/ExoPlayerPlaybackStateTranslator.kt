/*
 * Turns the media player's play-when-ready, playback-suppression and playback-state callbacks into
 * store actions and player events. A listener registered in init sends each callback to
 * handlePlayWhenReady or handlePlaybackState. Both handlers read the current status from the
 * store, dispatch new statuses and emit Play, Paused, Ready or Warning events. The isDisposed flag
 * is checked after events are emitted, because a handler of one of those events may dispose this
 * instance in the middle of a callback. Every callback is ignored while the store's connection is
 * connected or connecting.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.DeviceInfo
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaMetadata
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.common.text.CueGroup
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.PlaybackSnapshot
import com.bitmovin.player.core.playback2.PlaybackStatus
import com.bitmovin.player.core.playback2.SuppressionReason
import com.bitmovin.player.core.playback2.isPlayIntended

/**
 * The listener is added to exoPlayer during construction and is only removed by dispose, so each
 * instance must be disposed exactly when it should stop driving the store.
 */
internal class ExoPlayerPlaybackStateTranslator(
    private val store: PlaybackState,
    private val eventEmitter: PlayerEventSource,
    private val exoPlayer: MediaPlayerCore,
) : Disposable {

    /**
     * Latches to true on the first STATE_READY and is never reset, so Ready is emitted at most
     * once per instance.
     */
    private var isReady: Boolean = false
    /**
     * Set first in dispose and checked by every callback, so callbacks that are already queued
     * become no-ops after disposal.
     */
    private var isDisposed: Boolean = false

    private val listener = object : Player.Listener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // While the store's connection is connected or connecting, this player's callbacks
            // must not change playback status or emit events.
            if (!isDisposed && !store.connection.state.value.isConnectedOrConnecting) {
                // Only play-when-ready changes with a reason other than a user request are
                // translated here. User requests skip to the playback-state handling below.
                if (reason != Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                    handlePlayWhenReady(
                        playWhenReady = playWhenReady,
                        playbackState = exoPlayer.playbackState,
                        playbackSuppressionReason = exoPlayer.playbackSuppressionReason,
                    )

                    // Emitting Play or Paused can run handlers that dispose this instance.
                    // Returning here keeps handlePlaybackState from dispatching after disposal.
                    if (isDisposed) {
                        return
                    }
                }

                handlePlaybackState(exoPlayer.playbackState)
            }
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            if (!isDisposed && !store.connection.state.value.isConnectedOrConnecting) {
                handlePlayWhenReady(
                    playWhenReady = exoPlayer.playWhenReady,
                    playbackState = exoPlayer.playbackState,
                    playbackSuppressionReason = playbackSuppressionReason,
                )
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (!isDisposed && !store.connection.state.value.isConnectedOrConnecting) {
                // The snapshot is captured before handling so the check after it can tell whether
                // anything changed the snapshot during the transition.
                val previousPlaybackSnapshot = playbackSnapshot
                handlePlaybackState(playbackState)

                // isDisposed is checked again because handlePlaybackState may emit Ready, and a
                // handler of that event may dispose this instance.
                if (!isDisposed && playbackState == Player.STATE_READY && previousPlaybackSnapshot == playbackSnapshot) {
                    // The snapshot did not change while becoming ready, so it is set back to regular playback
                    store.dispatch(PlaybackAction.SetPlayheadMode(PlaybackSnapshot.Playback))
                }
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCues(cues: MutableList<Cue>) {}
        override fun onCues(cueList: CueGroup) {}

        @Deprecated("Deprecated in Java")
        override fun onPositionDiscontinuity(reason: Int) {}
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
        }

        // The remaining callbacks are left empty. Only the three handlers above affect the store
        // or emit events.
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
        override fun onAudioSessionIdChanged(audioSessionId: Int) {}
        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
        override fun onEvents(player: Player, events: Player.Events) {}
        override fun onIsLoadingChanged(isLoading: Boolean) {}
        override fun onIsPlayingChanged(isPlaying: Boolean) {}

        @Deprecated("Deprecated in Java")
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onMetadata(metadata: Metadata) {}
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
        override fun onPlayerError(error: PlaybackException) {}
        override fun onPlayerErrorChanged(error: PlaybackException?) {}

        @Deprecated("Deprecated in Java")
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
        override fun onRenderedFirstFrame() {}
        override fun onRepeatModeChanged(repeatMode: Int) {}
        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
        override fun onSurfaceSizeChanged(width: Int, height: Int) {}
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
        override fun onTracksChanged(tracks: Tracks) {}
        override fun onVideoSizeChanged(videoSize: VideoSize) {}
        override fun onVolumeChanged(volume: Float) {}
    }

    /**
     * The listener is registered first, and then the player's current state is replayed through
     * both handlers. If the player is already ready and playing, Play and Ready are emitted at
     * construction.
     */
    init {
        exoPlayer.addListener(listener)

        handlePlayWhenReady(
            playWhenReady = exoPlayer.playWhenReady,
            playbackState = exoPlayer.playbackState,
            playbackSuppressionReason = exoPlayer.playbackSuppressionReason,
        )

        handlePlaybackState(exoPlayer.playbackState)
    }

    private fun handlePlayWhenReady(playWhenReady: Boolean, playbackState: Int, playbackSuppressionReason: Int) {
        // Captured before any dispatch, so it reflects the status before this change. That lets
        // the Play and Paused events fire only on a real transition.
        val isPlaying = playbackStatus.isPlayIntended()

        // Example: status Paused, playWhenReady true, no suppression and STATE_READY. Play is
        // dispatched, the Play event is emitted, and then Playing is dispatched. If the status was
        // already intended to play, the event is skipped.
        if (playWhenReady && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE) {
            store.dispatch(PlaybackAction.SetPlaybackStatus(PlaybackStatus.Play))

            // Emit the play event only when playback was not already intended
            if (!isPlaying) {
                eventEmitter.emitEvent(PlayerEvent.Play(playbackPosition))
            }

            // When the player is not yet ready, the status stays at Play. handlePlaybackState
            // raises it to Playing once STATE_READY arrives.
            if (playbackState == Player.STATE_READY) {
                store.dispatch(PlaybackAction.SetPlaybackStatus(PlaybackStatus.Playing))
            }
        } else {
            // This branch is reached when playWhenReady is false or playback is suppressed. With
            // no suppression it means a plain pause; otherwise the suppression reason is recorded
            // instead of Paused.
            val action = when (playbackSuppressionReason) {
                Player.PLAYBACK_SUPPRESSION_REASON_NONE -> PlaybackAction.SetPlaybackStatus(PlaybackStatus.Paused)
                Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> {
                    PlaybackAction.SetPlaybackSuppressed(SuppressionReason.TransientAudioFocusLoss)
                }

                3 -> {
                    PlaybackAction.SetPlaybackSuppressed(SuppressionReason.UnsuitableAudioRoute)
                }

                else -> {
                    // Any suppression reason not matched above produces a General warning and is
                    // still recorded, as SuppressionReason.Unknown.
                    eventEmitter.emit(
                        PlayerEvent.Warning(
                            code = PlayerWarningCode.General,
                            message = "Unknown playback suppression reason detected",
                        ),
                    )

                    PlaybackAction.SetPlaybackSuppressed(SuppressionReason.Unknown)
                }
            }

            store.dispatch(action)
            // Emit the paused event only when playback was intended before
            if (isPlaying) {
                eventEmitter.emitEvent(PlayerEvent.Paused(playbackPosition))
            }
        }
    }

    private fun handlePlaybackState(playbackState: Int) {
        // Read before any dispatch in this call, so a Play status set earlier by
        // handlePlayWhenReady counts as intended playback.
        val isPlaying = playbackStatus.isPlayIntended()

        when (playbackState) {
            Player.STATE_READY -> {
                // Emit the ready event only once
                if (!isReady) {
                    isReady = true
                    eventEmitter.emitEvent(PlayerEvent.Ready())
                }

                // Ready only becomes Playing when playback was already intended. Otherwise the
                // status is left as it is.
                if (isPlaying) {
                    store.dispatch(PlaybackAction.SetPlaybackStatus(PlaybackStatus.Playing))
                }
            }

            Player.STATE_BUFFERING -> {
                // A stall is reported only while playback is intended and the current snapshot
                // allows it. Buffering before the first play, or during a snapshot that disallows
                // stalls, leaves the status unchanged.
                if (playbackSnapshot.canReportStall() && isPlaying) {
                    store.dispatch(PlaybackAction.SetPlaybackStatus(PlaybackStatus.Stalled))
                }
            }

            Player.STATE_ENDED -> {
                // Ending sets Finished whatever the earlier status was. States not listed here,
                // such as STATE_IDLE, change nothing.
                store.dispatch(PlaybackAction.SetPlaybackStatus(PlaybackStatus.Finished))
            }
        }
    }

    /**
     * The disposal check after emit catches handlers that unload or destroy the player
     * synchronously while handling the event.
     */
    private fun PlayerEventSource.emitEvent(event: PlayerEvent) {
        emit(event)

        // If handling the event disposed this instance, warn about a likely incorrect API usage
        if (isDisposed) {
            val eventTypeName = event::class.simpleName
            val message = "Possible incorrect API usage: `$eventTypeName` event handling caused " +
                "the player to be unloaded. If you are calling `Player.unload()` or " +
                "`Player.destroy()`, please make sure to dispatch it to the main looper (E.g. " +
                "with `mainHandler.post {}` or `mainScope.launch {}`)."
            // The warning goes through plain emit rather than emitEvent, so it cannot trigger this
            // check again.
            emit(PlayerEvent.Warning(code = PlayerWarningCode.IncorrectApiUsage, message = message))
        }
    }

    /**
     * These getters read the store on every access, so each read sees the latest dispatched value
     * rather than a cached one.
     */
    private val playbackPosition: Double
        get() = store.playbackState.position.value

    private val playbackSnapshot: PlaybackSnapshot
        get() = store.playbackState.snapshot.value

    private val playbackStatus: PlaybackStatus
        get() = store.playbackState.status.value

    override fun dispose() {
        // The flag is set before the listener is removed, so any callback already in progress sees
        // the disposal at its next check.
        isDisposed = true
        exoPlayer.removeListener(listener)
    }
}
