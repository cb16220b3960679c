/*
 * Builds a SubtitleTrackResolver from the player config, a source id, the playlist sources and a
 * SourceIdResolver. create records four providers. get() pulls one value from each, casts it to
 * the expected type and calls newInstance, yielding a new resolver on every call.
 */
package com.bitmovin.player.core.subtitle2;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.quality.SourceIdResolver;
import com.bitmovin.player.core.source2.PlaylistSources;
import tf.c_2;
import tf.f_2;

public final class SubtitleSourceFactory implements c_2 {
  private final f_2 playerConfigProvider;
  private final f_2 sourceIdProvider;
  private final f_2 playlistSourcesProvider;
  private final f_2 sourceIdResolverProvider;

  /**
   * sourceIdProvider must supply a String. The other three must supply PlayerConfig,
   * PlaylistSources and SourceIdResolver, or a cast throws ClassCastException.
   */
  @Override
  public SubtitleTrackResolver get() {
    return newInstance((PlayerConfig) this.playerConfigProvider.get(), (String) this.sourceIdProvider.get(), (PlaylistSources) this.playlistSourcesProvider.get(), (SourceIdResolver) this.sourceIdResolverProvider.get());
  }

  public static SubtitleSourceFactory create(f_2 playerConfigProvider, f_2 sourceIdProvider, f_2 playlistSourcesProvider, f_2 sourceIdResolverProvider) {
    return new SubtitleSourceFactory(playerConfigProvider, sourceIdProvider, playlistSourcesProvider, sourceIdResolverProvider);
  }

  /**
   * The arguments config, sourceId, playlistSources and sourceIdResolver pass unchanged, in that
   * order, to the resolver constructor.
   */
  public static SubtitleTrackResolver newInstance(PlayerConfig config, String sourceId, PlaylistSources playlistSources, SourceIdResolver sourceIdResolver) {
    return new SubtitleTrackResolver(config, sourceId, playlistSources, sourceIdResolver);
  }

  private SubtitleSourceFactory(f_2 playerConfigProvider, f_2 sourceIdProvider, f_2 playlistSourcesProvider, f_2 sourceIdResolverProvider) {
    this.playerConfigProvider = playerConfigProvider;
    this.sourceIdProvider = sourceIdProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.sourceIdResolverProvider = sourceIdResolverProvider;
  }
}
