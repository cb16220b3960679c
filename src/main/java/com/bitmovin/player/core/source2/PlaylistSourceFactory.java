/*
 * Builds a new SourceRegistryImpl on every get() from four handles. The handles are read in order
 * and cast to PlayerEventSource, PlaybackState, PlaylistConfig and PlayerConfig. The results are
 * then passed in that order to the SourceRegistryImpl constructor. Nothing is cached, so each call
 * returns a new registry.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.state.PlaybackState;

public final class PlaylistSourceFactory implements tf.c_2 {
  /**
   * Must supply the PlayerEventSource, the first constructor argument.
   */
  private final tf.f_2 sourceFactoryProvider;

  /**
   * Must supply the PlaybackState.
   */
  private final tf.f_2 networkApi;

  private final tf.f_2 playlistConfig;

  private final tf.f_2 playerConfig;

  /**
   * A handle returning a type other than its cast fails with ClassCastException.
   */
  @Override
  public SourceRegistryImpl get() {
    return create((PlayerEventSource) sourceFactoryProvider.get(), (PlaybackState) networkApi.get(), (PlaylistConfig) playlistConfig.get(), (PlayerConfig) playerConfig.get());
  }

  public static PlaylistSourceFactory create(tf.f_2 sourceFactoryProvider,
      tf.f_2 networkApi, tf.f_2 playlistConfig,
      tf.f_2 playerConfig) {
    return new PlaylistSourceFactory(sourceFactoryProvider, networkApi, playlistConfig, playerConfig);
  }

  /**
   * Takes already resolved objects and passes them unchanged to SourceRegistryImpl.
   */
  public static SourceRegistryImpl create(PlayerEventSource sourceFactoryProvider,
      PlaybackState networkApi, PlaylistConfig playlistConfig, PlayerConfig playerConfig) {
    return new SourceRegistryImpl(sourceFactoryProvider, networkApi, playlistConfig, playerConfig);
  }

  /**
   * Stores the handles only; a null one fails at the first get().
   */
  private PlaylistSourceFactory(tf.f_2 sourceFactoryProvider, tf.f_2 networkApi,
      tf.f_2 playlistConfig, tf.f_2 playerConfig) {
    this.sourceFactoryProvider = sourceFactoryProvider;
    this.networkApi = networkApi;
    this.playlistConfig = playlistConfig;
    this.playerConfig = playerConfig;
  }
}
