/*
 * Bridges media3's Player.Listener to a coroutine channel. Only playback-state changes are pushed,
 * as ints, into the ProducerScope built by playbackStateFlow, and every other callback is
 * overridden as a no-op. The listener never closes the channel; playbackStateFlow removes it from
 * the player when collection ends.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.media3.common.AudioAttributes
import com.bitmovin.media3.common.DeviceInfo
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.MediaMetadata
import com.bitmovin.media3.common.Metadata
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.PlaybackParameters
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.TrackSelectionParameters
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.common.VideoSize
import com.bitmovin.media3.common.text.Cue
import com.bitmovin.media3.common.text.CueGroup
import kotlinx.coroutines.channels.ProducerScope

internal class PlaybackStateListener internal constructor(private val channel: ProducerScope<Int>) : Player.Listener {

    /**
     * trySend does not suspend, so the player's callback thread is not blocked. If the buffer is
     * full or the channel is closed, trySend returns a failure result, which is ignored, and that
     * state is lost.
     */
    override fun onPlaybackStateChanged(playbackState: @Player.State Int) {
        channel.trySend(playbackState)
    }

    /**
     * Each remaining override returns Unit and ignores its event. media3 gives these callbacks
     * empty default bodies, so removing any of them would not change behavior.
     */
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) = Unit

    override fun onAudioSessionIdChanged(audioSessionId: Int) = Unit

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) = Unit

    override fun onCues(cueGroup: CueGroup) = Unit

    override fun onCues(cues: List<Cue>) = Unit

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) = Unit

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) = Unit

    /**
     * In media3, onEvents also reports playback-state changes, so leaving it empty keeps the same
     * state from being sent twice.
     */
    override fun onEvents(player: Player, events: Player.Events) = Unit

    override fun onIsLoadingChanged(isLoading: Boolean) = Unit

    override fun onIsPlayingChanged(isPlaying: Boolean) = Unit

    override fun onLoadingChanged(isLoading: Boolean) = Unit

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) = Unit

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: @Player.MediaItemTransitionReason Int) = Unit

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) = Unit

    override fun onMetadata(metadata: Metadata) = Unit

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: @Player.PlayWhenReadyChangeReason Int) = Unit

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = Unit

    override fun onPlaybackSuppressionReasonChanged(reason: @Player.PlaybackSuppressionReason Int) = Unit

    /**
     * Errors are not forwarded, because the flow carries state ints only, and nothing here
     * completes or fails the flow on an error.
     */
    override fun onPlayerError(error: PlaybackException) = Unit

    override fun onPlayerErrorChanged(error: PlaybackException?) = Unit

    /**
     * This older callback pairs playWhenReady with the state. States reach the channel only
     * through onPlaybackStateChanged, so each change is sent once.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: @Player.State Int) = Unit

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) = Unit

    override fun onPositionDiscontinuity(reason: @Player.DiscontinuityReason Int) = Unit

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: @Player.DiscontinuityReason Int,
    ) = Unit

    override fun onRenderedFirstFrame() = Unit

    override fun onRepeatModeChanged(repeatMode: @Player.RepeatMode Int) = Unit

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) = Unit

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) = Unit

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = Unit

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) = Unit

    override fun onSurfaceSizeChanged(width: Int, height: Int) = Unit

    override fun onTimelineChanged(timeline: Timeline, reason: @Player.TimelineChangeReason Int) = Unit

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) = Unit

    override fun onTracksChanged(tracks: Tracks) = Unit

    override fun onVideoSizeChanged(videoSize: VideoSize) = Unit

    override fun onVolumeChanged(volume: Float) = Unit
}
