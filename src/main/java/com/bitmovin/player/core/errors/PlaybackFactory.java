/*
 * Builds a PlayerErrorHandler from five dependencies, either directly through newInstance or
 * through five provider fields. create stores the providers. Each get() call pulls one value from
 * every provider in field order, casts it and passes them to newInstance. Every get() call
 * therefore constructs a new handler.
 */
package com.bitmovin.player.core.errors;

import com.bitmovin.player.core.deficiency.PlayerErrorSender;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.source2.ErrorMapper;
import com.bitmovin.player.core.source2.ExoPlayerErrorRecoveringService;
import com.bitmovin.player.core.source2.PlaylistSources;
import tf.c_2;
import tf.f_2;

public final class PlaybackFactory implements c_2 {
  private final f_2 playlistSourcesProvider;
  private final f_2 playerErrorSenderProvider;
  private final f_2 playerCoreProvider;
  private final f_2 exoPlayerErrorRecoveringServiceProvider;
  private final f_2 errorMapperProvider;

  /**
   * The casts assume each provider yields the matching type. A mismatch throws ClassCastException
   * at this call, not when the factory is created.
   */
  @Override
  public PlayerErrorHandler get() {
    return newInstance((PlaylistSources) this.playlistSourcesProvider.get(), (PlayerErrorSender) this.playerErrorSenderProvider.get(), (MediaPlayerCore) this.playerCoreProvider.get(), (ExoPlayerErrorRecoveringService) this.exoPlayerErrorRecoveringServiceProvider.get(), (ErrorMapper) this.errorMapperProvider.get());
  }

  public static PlaybackFactory create(f_2 playlistSourcesProvider, f_2 playerErrorSenderProvider, f_2 playerCoreProvider, f_2 exoPlayerErrorRecoveringServiceProvider, f_2 errorMapperProvider) {
    return new PlaybackFactory(playlistSourcesProvider, playerErrorSenderProvider, playerCoreProvider, exoPlayerErrorRecoveringServiceProvider, errorMapperProvider);
  }

  /**
   * Plain constructor call that needs no providers. The argument order must match the
   * PlayerErrorHandler constructor.
   */
  public static PlayerErrorHandler newInstance(PlaylistSources playlistSources, PlayerErrorSender errorSender, MediaPlayerCore playerCore, ExoPlayerErrorRecoveringService exoPlayerErrorRecoveringService, ErrorMapper errorMapper) {
    return new PlayerErrorHandler(playlistSources, errorSender, playerCore, exoPlayerErrorRecoveringService, errorMapper);
  }

  /**
   * Private, so instances come only from create.
   */
  private PlaybackFactory(f_2 playlistSourcesProvider, f_2 playerErrorSenderProvider, f_2 playerCoreProvider, f_2 exoPlayerErrorRecoveringServiceProvider, f_2 errorMapperProvider) {
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.playerErrorSenderProvider = playerErrorSenderProvider;
    this.playerCoreProvider = playerCoreProvider;
    this.exoPlayerErrorRecoveringServiceProvider = exoPlayerErrorRecoveringServiceProvider;
    this.errorMapperProvider = errorMapperProvider;
  }
}
