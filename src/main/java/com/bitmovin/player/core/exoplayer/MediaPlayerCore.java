/*
 * Declares the playback surface the rest of the player drives: listener registration, media source
 * and playlist edits, prepare, seek, stop and release, track and renderer queries, and video
 * surface hookup.
 */
package com.bitmovin.player.core.exoplayer;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.bitmovin.media3.common.Z0_2;
import com.bitmovin.media3.common.d0_2;
import com.bitmovin.media3.common.h0_2;
import com.bitmovin.media3.common.v_2;
import com.bitmovin.media3.exoplayer.L0_2;
import com.bitmovin.media3.exoplayer.S0_2;
import com.bitmovin.media3.exoplayer.analytics.d_2;
import com.bitmovin.media3.exoplayer.source.J_2;
import com.bitmovin.media3.exoplayer.video.w_2;

import java.util.List;
import java.util.Set;

public interface MediaPlayerCore {
  void addAnalyticsListener(d_2 listener);

  void addListener(h0_2 listener);

  void addMediaSource(int index, J_2 mediaSource);

  void clearMediaItems2();

  void disableTrackTypes(Set trackTypes);

  void enableTrackTypes(Set trackTypes);

  v_2 getAudioFormat();

  long getBufferedPosition();

  long getCurrentLiveOffset();

  long getCurrentPosition();

  int getCurrentRendererCount();

  /**
   * The return type is spelled out in full because the imported S0_2 is a different type, from the
   * exoplayer package, used by seekWithParameters and setSeekParameters.
   */
  com.bitmovin.media3.common.S0_2 getCurrentTimeline();

  Z0_2 getCurrentTracks();

  long getDuration();

  boolean getPlayWhenReady();

  Looper getPlaybackLooper();

  d0_2 getPlaybackParameters();

  int getPlaybackState();

  L0_2[] getRendererCapabilities();

  int getRendererCount();

  int getRendererType(int rendererIndex);

  v_2 getVideoFormat();

  boolean isCurrentMediaItemLive();

  void prepare();

  /**
   * The waiting forms of prepare, stop, seek and renderer toggling each take an Si.d_2
   * continuation argument and return Object rather than void.
   */
  Object prepareAndWait(Si.d_2 continuation);

  void release();

  void removeAnalyticsListener(d_2 listener);

  void removeListener(h0_2 listener);

  void removeMediaItem2(int index);

  /**
   * Two seekTo overloads: this one targets a media item index, and the one below seeks within the
   * current item by position alone.
   */
  void seekTo(int mediaItemIndex, long positionMs);

  void seekTo(long positionMs);

  void seekWithParameters(long millis, S0_2 seekParameters);

  void setMediaSources2(List mediaSources, boolean resetPosition);

  void setPlayWhenReady(boolean playWhenReady);

  void setPlaybackParameters(d0_2 playbackParameters);

  void setSeekParameters(S0_2 seekParameters);

  Object setRenderersEnabledSuspend(boolean enabled, Si.d_2 continuation);

  void setVideoFrameMetadataListener(w_2 listener);

  void setVideoSurface(Surface surface);

  void setVideoSurfaceHolder(SurfaceHolder surfaceHolder);

  void setVideoTextureView(TextureView textureView);

  void setVolume(float volume);

  void stop();

  Object stopAndWait(Si.d_2 continuation);

  Object seekToSuspend(long positionMs, Si.d_2 continuation);
}
