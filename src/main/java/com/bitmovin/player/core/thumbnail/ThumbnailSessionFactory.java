/*
 * Builds a SourceThumbnailProvider, which takes sixteen dependencies, for one source id. create
 * records sixteen providers in fields. Each get() call pulls one value from every provider in
 * declaration order, casts it and passes them all to newInstance, so every call produces a
 * separate provider instance. The thumbnailControl argument is typed by the ThumbnailControl
 * interface. ThumbnailController in this package implements that interface, and
 * ThumbnailControllerFactory supplies it.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.deficiency.SourceWarningSender;
import com.bitmovin.player.core.dash.StringListConverter;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.session.DashThumbnailResolver;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.sources.ThumbnailTrackLoader;
import com.bitmovin.player.core.util.HeaderParser;
import com.bitmovin.player.core.util.ResolutionSource;
import tf.c_2;
import tf.f_2;

public final class ThumbnailSessionFactory implements c_2 {
  /**
   * The providers are listed in the same order as the SourceThumbnailProvider constructor
   * parameters. Adding or reordering a dependency means changing the fields, create, newInstance
   * and the private constructor together.
   */
  private final f_2 sourceIdProvider;
  private final f_2 scopeProvider;
  private final f_2 mediaStateProvider;
  private final f_2 eventSourceProvider;
  private final f_2 playlistSourcesProvider;
  private final f_2 configProvider;
  private final f_2 playerCoreProvider;
  private final f_2 resolutionSourceProvider;
  private final f_2 warningSenderProvider;
  /**
   * Supplies the ThumbnailControl that the created provider is given. ThumbnailController is one
   * implementation.
   */
  private final f_2 thumbnailControlProvider;
  private final f_2 trackLoaderProvider;
  /**
   * Must yield com.bitmovin.player.core.image.ThumbnailLoader, not the ThumbnailLoader in this
   * package that AssetThumbnailFactory builds. The fully qualified cast in get() tells the two
   * apart.
   */
  private final f_2 thumbnailLoaderProvider;
  private final f_2 dashResolverProvider;
  private final f_2 headerParserProvider;
  private final f_2 converterProvider;
  private final f_2 liveTimeSourceProvider;

  /**
   * Each provider's get() runs once per call, left to right, as Java evaluates arguments.
   * sourceIdProvider must yield a String. A provider whose value is not of its cast type makes
   * get() throw ClassCastException before the constructor runs.
   */
  @Override
  public SourceThumbnailProvider get() {
    return newInstance((String) this.sourceIdProvider.get(), (ContextScope) this.scopeProvider.get(), (MediaState) this.mediaStateProvider.get(), (EventSource) this.eventSourceProvider.get(), (PlaylistSources) this.playlistSourcesProvider.get(), (PlayerConfig) this.configProvider.get(), (MediaPlayerCore) this.playerCoreProvider.get(), (ResolutionSource) this.resolutionSourceProvider.get(), (SourceWarningSender) this.warningSenderProvider.get(), (ThumbnailControl) this.thumbnailControlProvider.get(), (ThumbnailTrackLoader) this.trackLoaderProvider.get(), (com.bitmovin.player.core.image.ThumbnailLoader) this.thumbnailLoaderProvider.get(), (DashThumbnailResolver) this.dashResolverProvider.get(), (HeaderParser) this.headerParserProvider.get(), (StringListConverter) this.converterProvider.get(), (LiveTimeSource) this.liveTimeSourceProvider.get());
  }

  /**
   * Only stores the providers; none of them is queried until get() is called.
   */
  public static ThumbnailSessionFactory create(f_2 sourceIdProvider, f_2 scopeProvider, f_2 mediaStateProvider, f_2 eventSourceProvider, f_2 playlistSourcesProvider, f_2 configProvider, f_2 playerCoreProvider, f_2 resolutionSourceProvider, f_2 warningSenderProvider, f_2 thumbnailControlProvider, f_2 trackLoaderProvider, f_2 thumbnailLoaderProvider, f_2 dashResolverProvider, f_2 headerParserProvider, f_2 converterProvider, f_2 liveTimeSourceProvider) {
    return new ThumbnailSessionFactory(sourceIdProvider, scopeProvider, mediaStateProvider, eventSourceProvider, playlistSourcesProvider, configProvider, playerCoreProvider, resolutionSourceProvider, warningSenderProvider, thumbnailControlProvider, trackLoaderProvider, thumbnailLoaderProvider, dashResolverProvider, headerParserProvider, converterProvider, liveTimeSourceProvider);
  }

  /**
   * Direct construction path for callers that already hold all sixteen dependencies. The parameter
   * list mirrors the constructor exactly, including the fully qualified image ThumbnailLoader
   * type.
   */
  public static SourceThumbnailProvider newInstance(String sourceId, ContextScope scope, MediaState mediaState, EventSource eventSource, PlaylistSources playlistSources, PlayerConfig config, MediaPlayerCore playerCore, ResolutionSource resolutionSource, SourceWarningSender warningSender, ThumbnailControl thumbnailControl, ThumbnailTrackLoader trackLoader, com.bitmovin.player.core.image.ThumbnailLoader thumbnailLoader, DashThumbnailResolver dashResolver, HeaderParser headerParser, StringListConverter converter, LiveTimeSource liveTimeSource) {
    return new SourceThumbnailProvider(sourceId, scope, mediaState, eventSource, playlistSources, config, playerCore, resolutionSource, warningSender, thumbnailControl, trackLoader, thumbnailLoader, dashResolver, headerParser, converter, liveTimeSource);
  }

  /**
   * Private, so instances come only from create.
   */
  private ThumbnailSessionFactory(f_2 sourceIdProvider, f_2 scopeProvider, f_2 mediaStateProvider, f_2 eventSourceProvider, f_2 playlistSourcesProvider, f_2 configProvider, f_2 playerCoreProvider, f_2 resolutionSourceProvider, f_2 warningSenderProvider, f_2 thumbnailControlProvider, f_2 trackLoaderProvider, f_2 thumbnailLoaderProvider, f_2 dashResolverProvider, f_2 headerParserProvider, f_2 converterProvider, f_2 liveTimeSourceProvider) {
    this.sourceIdProvider = sourceIdProvider;
    this.scopeProvider = scopeProvider;
    this.mediaStateProvider = mediaStateProvider;
    this.eventSourceProvider = eventSourceProvider;
    this.playlistSourcesProvider = playlistSourcesProvider;
    this.configProvider = configProvider;
    this.playerCoreProvider = playerCoreProvider;
    this.resolutionSourceProvider = resolutionSourceProvider;
    this.warningSenderProvider = warningSenderProvider;
    this.thumbnailControlProvider = thumbnailControlProvider;
    this.trackLoaderProvider = trackLoaderProvider;
    this.thumbnailLoaderProvider = thumbnailLoaderProvider;
    this.dashResolverProvider = dashResolverProvider;
    this.headerParserProvider = headerParserProvider;
    this.converterProvider = converterProvider;
    this.liveTimeSourceProvider = liveTimeSourceProvider;
  }
}
