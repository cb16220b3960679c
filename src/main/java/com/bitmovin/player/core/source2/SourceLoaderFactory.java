/*
 * Builds a new ExoPlayerErrorRecoveringService on every get(). The handles are read in order and
 * cast to PlayerScope2, MediaPlayerCore, PlayerEventSource, PlaylistSources and LiveEdgeSeeker.
 * The results are passed to the service constructor, so each call creates a new service.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.live.LiveEdgeSeeker;

public final class SourceLoaderFactory implements tf.c_2 {
  /**
   * Must supply the PlayerScope2.
   */
  private final tf.f_2 streamState;

  /**
   * Must supply the MediaPlayerCore.
   */
  private final tf.f_2 loaderApi;

  /**
   * Must supply the PlayerEventSource.
   */
  private final tf.f_2 sourceStore;

  /**
   * Must supply the PlaylistSources.
   */
  private final tf.f_2 sourceRegistry;

  /**
   * Must supply the LiveEdgeSeeker, the last constructor argument.
   */
  private final tf.f_2 errorPolicy;

  @Override
  public ExoPlayerErrorRecoveringService get() {
    return create((PlayerScope2) streamState.get(), (MediaPlayerCore) loaderApi.get(), (PlayerEventSource) sourceStore.get(), (PlaylistSources) sourceRegistry.get(), (LiveEdgeSeeker) errorPolicy.get());
  }

  public static SourceLoaderFactory create(tf.f_2 streamState,
      tf.f_2 loaderApi, tf.f_2 sourceStore,
      tf.f_2 sourceRegistry, tf.f_2 errorPolicy) {
    return new SourceLoaderFactory(streamState, loaderApi, sourceStore, sourceRegistry, errorPolicy);
  }

  /**
   * Builds from already resolved objects, passing them unchanged.
   */
  public static ExoPlayerErrorRecoveringService create(PlayerScope2 streamState,
      MediaPlayerCore loaderApi, PlayerEventSource sourceStore, PlaylistSources sourceRegistry,
      LiveEdgeSeeker errorPolicy) {
    return new ExoPlayerErrorRecoveringService(streamState, loaderApi, sourceStore, sourceRegistry, errorPolicy);
  }

  /**
   * Only stores the handles; a null handle fails when get() first reads it.
   */
  private SourceLoaderFactory(tf.f_2 streamState, tf.f_2 loaderApi, tf.f_2 sourceStore,
      tf.f_2 sourceRegistry, tf.f_2 errorPolicy) {
    this.streamState = streamState;
    this.loaderApi = loaderApi;
    this.sourceStore = sourceStore;
    this.sourceRegistry = sourceRegistry;
    this.errorPolicy = errorPolicy;
  }
}
