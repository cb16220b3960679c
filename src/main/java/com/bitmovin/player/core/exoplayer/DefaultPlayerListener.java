/*
 * Gives empty bodies to the h0_2 callbacks listed here, so a subclass overrides only the events it
 * cares about and silently ignores the rest. The class is abstract and holds no fields or state.
 * Since MediaPlayerCore.addListener takes an h0_2, a subclass of this class can be registered
 * there directly.
 */
package com.bitmovin.player.core.exoplayer;

import b7.c_2;

import com.bitmovin.media3.common.Q;
import com.bitmovin.media3.common.S0_2;
import com.bitmovin.media3.common.U_2;
import com.bitmovin.media3.common.W_2;
import com.bitmovin.media3.common.Y0_2;
import com.bitmovin.media3.common.Z0_2;
import com.bitmovin.media3.common.c0_2;
import com.bitmovin.media3.common.d0_2;
import com.bitmovin.media3.common.f0_2;
import com.bitmovin.media3.common.f_2;
import com.bitmovin.media3.common.g0_2;
import com.bitmovin.media3.common.h0_2;
import com.bitmovin.media3.common.i0_2;
import com.bitmovin.media3.common.j0_2;
import com.bitmovin.media3.common.j1_2;
import com.bitmovin.media3.common.o_2;

import java.util.List;

public abstract class DefaultPlayerListener implements h0_2 {
  @Override
  public void onAudioAttributesChanged(f_2 audioAttributes) {
  }

  @Override
  public void onAudioSessionIdChanged(int audioSessionId) {
  }

  @Override
  public void onAvailableCommandsChanged(f0_2 availableCommands) {
  }

  @Override
  public void onCues(c_2 cues) {
  }

  /**
   * This deprecated List overload and the c_2 overload above are both empty and neither forwards
   * to the other. A subclass that handles cues must override the overload its caller actually
   * invokes.
   */
  @Override
  @Deprecated
  public void onCues(List cues) {
  }

  @Override
  public void onDeviceInfoChanged(o_2 deviceInfo) {
  }

  @Override
  public void onDeviceVolumeChanged(int volume, boolean muted) {
  }

  /**
   * Left empty like the per-event callbacks. A subclass overriding both this and an individual
   * callback receives the event through both paths.
   */
  @Override
  public void onEvents(j0_2 player, g0_2 events) {
  }

  @Override
  public void onIsLoadingChanged(boolean isLoading) {
  }

  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
  }

  /**
   * Separate from onIsLoadingChanged; neither calls the other, so overriding one does not catch
   * calls made to the other.
   */
  @Override
  public void onLoadingChanged(boolean isLoading) {
  }

  @Override
  public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
  }

  @Override
  public void onMediaItemTransition(Q mediaItem, int reason) {
  }

  @Override
  public void onMediaMetadataChanged(U_2 mediaMetadata) {
  }

  @Override
  public void onMetadata(W_2 metadata) {
  }

  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
  }

  @Override
  public void onPlaybackParametersChanged(d0_2 playbackParameters) {
  }

  @Override
  public void onPlaybackStateChanged(int playbackState) {
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
  }

  /**
   * onPlayerError and onPlayerErrorChanged are independent empty methods, and overriding one does
   * not cover the other.
   */
  @Override
  public void onPlayerError(c0_2 error) {
  }

  @Override
  public void onPlayerErrorChanged(c0_2 error) {
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
  }

  @Override
  public void onPlaylistMetadataChanged(U_2 playlistMetadata) {
  }

  /**
   * Two onPositionDiscontinuity overloads exist and neither delegates. A subclass receives only
   * the calls made to the signature it overrides.
   */
  @Override
  public void onPositionDiscontinuity(int reason) {
  }

  @Override
  public void onPositionDiscontinuity(i0_2 oldPosition, i0_2 newPosition, int reason) {
  }

  @Override
  public void onRenderedFirstFrame() {
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
  }

  @Override
  public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
  }

  @Override
  public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
  }

  @Override
  public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
  }

  @Override
  public void onSurfaceSizeChanged(int width, int height) {
  }

  @Override
  public void onTimelineChanged(S0_2 timeline, int reason) {
  }

  @Override
  public void onTrackSelectionParametersChanged(Y0_2 parameters) {
  }

  @Override
  public void onTracksChanged(Z0_2 tracks) {
  }

  @Override
  public void onVideoSizeChanged(j1_2 videoSize) {
  }

  @Override
  public void onVolumeChanged(float volume) {
  }
}
