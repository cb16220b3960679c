/*
 * Builds the player's object graph as four nested scopes: one player, its playlists, each
 * playlist's sources and each playlist's ad sessions. PlayerFactory.create checks its four
 * arguments and builds a PlayerComponent. Its playlistFactory yields a PlaylistComponentFactory,
 * whose create builds a PlaylistComponent. That component in turn hands out SourceComponentFactory
 * and AdComponentFactory instances for the inner scopes. Each inner component keeps references to
 * its outer components and reads their package-private provider fields directly, so all scopes
 * under one player share the same outer provider objects. Every constructor fills its fields
 * through its initialize methods in a fixed order, because a factory receives each field's value
 * at the moment it is called.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.live.TimeshiftControllerProvider;
import com.bitmovin.player.core.live.ControllerProvider;
import com.bitmovin.player.core.live.SessionProviderFactory;
import com.bitmovin.player.core.factories.StorageModule;
import com.bitmovin.player.core.factories.StorageProvider;
import com.bitmovin.player.core.factories.CacheModule;
import com.bitmovin.player.core.factories.CacheProvider;
import com.bitmovin.player.core.factories.SourceFactoryProvider;
import com.bitmovin.player.core.factories.PlayerControllerProvider;
import com.bitmovin.player.core.factories.ContextProvider;
import com.bitmovin.player.core.factories.TripleProviderFactory;
import com.bitmovin.player.core.factories.ExecutorFactory;
import com.bitmovin.player.core.factories.WorkerFactory;
import com.bitmovin.player.core.factories.StoreFactory;
import com.bitmovin.player.core.factories.PlaylistStoreFactory;
import com.bitmovin.player.core.factories.ConfigStoreFactory;
import com.bitmovin.player.core.factories.ScopedContextFactory;
import com.bitmovin.player.core.factories.ContextConfigFactory;
import com.bitmovin.player.core.factories.DerivedStoreFactory;
import com.bitmovin.player.core.factories.ScopeStoreFactory;
import com.bitmovin.player.core.factories.CoroutineScopeFactory;
import com.bitmovin.player.core.factories.DashFactory;
import com.bitmovin.player.core.factories.PlaybackSessionProvider;
import com.bitmovin.player.core.factories.DependencyProvider;
import com.bitmovin.player.core.factories.VrRendererProvider;
import com.bitmovin.player.core.ads2.AdPodFactory;
import com.bitmovin.player.core.ads2.AdManagerFactory;
import com.bitmovin.player.core.ads2.AdRequestFactory;
import com.bitmovin.player.core.ads2.AdManagerProvider;
import com.bitmovin.player.core.ads2.SourceProvider;
import com.bitmovin.player.core.ads3.AdPlaybackProvider;
import com.bitmovin.player.core.ads3.AdPlaybackFactory;
import com.bitmovin.player.core.cast.CastControllerFactory;
import com.bitmovin.player.core.cast.CastPlaybackFactory;
import com.bitmovin.player.core.cast.CastContextFactory;
import com.bitmovin.player.core.cast.CastManagerFactory;
import com.bitmovin.player.core.cast.CastThumbnailFactory;
import com.bitmovin.player.core.source2.LicenseKeyHolder;
import com.bitmovin.player.core.source2.SeekControllerFactory;
import com.bitmovin.player.core.source2.PlaybackHandlerFactory;
import com.bitmovin.player.core.source2.MediaSourceBuilderFactory;
import com.bitmovin.player.core.source2.TimelineControllerFactory;
import com.bitmovin.player.core.source2.PlaybackStateFactory;
import com.bitmovin.player.core.source2.PlaybackPositionFactory;
import com.bitmovin.player.core.source2.CastSourceControllerFactory;
import com.bitmovin.player.core.source2.SourceController;
import com.bitmovin.player.core.source2.SourceControllerFactory;
import com.bitmovin.player.core.source2.TimelineConfigFactory;

/**
 * Dependency graph wiring for the player, playlist, source and ad scopes.
 */
public abstract class PlayerComponents3 {
  /**
   * Returns a fresh PlayerFactory on each call. Because the PlayerFactory constructor is private,
   * this is the only way code outside PlayerComponents3 can get one.
   */
  public static PlayerSourceHost.Factory createFactory() {
    return new PlayerFactory();
  }

  /**
   * Stateless entry point for the player scope. Each create call builds a separate
   * PlayerComponent, and those components share no provider objects with one another.
   */
  public static final class PlayerFactory implements PlayerSourceHost.Factory {
    private PlayerFactory() {
    }

    /**
     * Validates the four inputs before any wiring starts, then hands them to a new PlayerComponent
     * together with a new AndroidSystemProvider and a new StorageModule, so every player gets its
     * own instances of both.
     */
    @Override
    public PlayerSourceHost create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        com.bitmovin.player.core.exoplayer.ExoPlayerConfig exoPlayerConfig) {
      // Calling getClass on a null reference throws NullPointerException. These four calls
      // therefore reject a null argument before any provider is created, instead of failing later
      // inside some factory that was handed the null.
      context.getClass();
      playerConfig.getClass();
      licenseKeyHolder.getClass();
      exoPlayerConfig.getClass();
      // The argument order must match the PlayerComponent constructor: system provider, storage
      // module, context, player config, license holder, exoPlayer config.
      return new PlayerComponent(new com.bitmovin.player.core.factories.AndroidSystemProvider(), new StorageModule(),
          context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }
  }

  /** Player-wide scope; its providers are shared by all playlist, source and ad scopes. */
  public static final class PlayerComponent implements PlayerSourceHost {
    /**
     * Provider fields are package-private, not private, because PlaylistComponent, SourceComponent
     * and AdComponent read them as playerComponent.xxxProvider. A field is null until the
     * initialize method that assigns it has run. Any factory that receives a field before that
     * point keeps the null, so the assignment order across initialize, initialize2 and initialize3
     * is part of the contract.
     */
    tf.f_2 loadControlProvider;
    tf.f_2 exoPlayerConfigProvider;
    tf.f_2 rendererProvider;
    tf.f_2 contextConfigProvider;
    tf.f_2 renderStateProvider;
    tf.f_2 exoPlayerProvider;
    tf.f_2 httpClientProvider;
    tf.f_2 dataSourceProvider;
    tf.f_2 playbackStateProvider;
    tf.f_2 drmSessionRegistryProvider;
    tf.f_2 metricsCollectorProvider;
    tf.f_2 vrRendererProvider;
    tf.f_2 subtitleParserProvider;
    tf.f_2 subtitleRendererProvider;
    tf.f_2 thumbnailLoaderProvider;
    tf.f_2 bandwidthMeterProvider;
    tf.f_2 adsSourceProvider;
    tf.f_2 adContainerProvider;
    tf.f_2 storageProvider;
    tf.f_2 clockProvider;
    tf.f_2 scopedContextProvider;
    tf.f_2 castContextProvider;
    tf.f_2 castSessionManagerProvider;
    tf.f_2 dispatcherProvider;
    tf.f_2 castMessengerProvider;
    tf.f_2 castControllerProvider;
    tf.f_2 configParserProvider;
    tf.f_2 playerConfigProvider;
    tf.f_2 drmManagerProvider;
    tf.f_2 contextProvider;
    tf.f_2 decoderProvider;
    tf.f_2 mainLooperProvider;
    tf.f_2 playerProvider;
    tf.f_2 mainHandlerProvider;
    tf.f_2 timeSourceProvider;
    tf.f_2 scopeProvider;
    tf.f_2 deviceTimeProvider;
    tf.f_2 eventBusProvider;
    tf.f_2 displayInfoProvider;
    tf.f_2 configStoreProvider;
    tf.f_2 sourceCacheProvider;
    tf.f_2 eventEmitterProvider;
    tf.f_2 connectivityManagerProvider;
    tf.f_2 dataSourceConfigProvider;
    tf.f_2 audioManagerProvider;
    tf.f_2 fileStorageProvider;
    tf.f_2 latencyControlProvider;
    tf.f_2 storageManagerProvider;
    tf.f_2 storageRepositoryProvider;
    tf.f_2 coroutineScopeProvider;
    tf.f_2 scopeStoreProvider;
    tf.f_2 licenseKeyHolderProvider;
    tf.f_2 scopeRegistryProvider;
    tf.f_2 licenseCheckerProvider;
    tf.f_2 audioFocusProvider;
    tf.f_2 uiHandlerProvider;
    tf.f_2 adRequestProvider;
    tf.f_2 deviceConfigProvider;
    tf.f_2 deviceInfoProvider;
    tf.f_2 mediaCodecSelectorProvider;
    tf.f_2 bufferConfigProvider;
    tf.f_2 bufferPolicyProvider;
    /**
     * Reference to this component that is passed to PlaylistComponentFactory, so each playlist
     * scope created here is tied to this player scope.
     */
    private final PlayerComponent self = this;

    /**
     * Second step of construction, called from the constructor after initialize. Every provider it
     * passes to a factory was assigned either by initialize or earlier in this method. Of its
     * parameters it uses only storageModule and exoPlayerConfig.
     */
    private void initialize2(com.bitmovin.player.core.factories.AndroidSystemProvider androidSystemProvider,
        StorageModule storageModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        com.bitmovin.player.core.exoplayer.ExoPlayerConfig exoPlayerConfig) {
      // Built first in this method because rendererProvider and exoPlayerProvider below both take
      // it. scopeStoreProvider, bufferPolicyProvider and storageRepositoryProvider all come from
      // initialize. Playlist scopes also read it, for quality control and track timing.
      loadControlProvider = tf.b_2.provider(com.bitmovin.player.core.exoplayer.LoadControlFactory.create(
          scopeStoreProvider, bufferPolicyProvider, storageRepositoryProvider));
      // The same object returned by tf.d_2.create is stored in exoPlayerConfigProvider and, cast
      // to tf.c_2, passed to the renderer factory. The cast throws ClassCastException during
      // construction if that object is not a tf.c_2.
      tf.c_2 exoPlayerConfigFactory = (tf.c_2) (exoPlayerConfigProvider = tf.d_2.create(exoPlayerConfig));
      // Must precede exoPlayerProvider, which takes this provider as an argument.
      rendererProvider = tf.b_2.provider(com.bitmovin.player.core.surface.RendererFactory.create(contextProvider,
          scopeProvider, loadControlProvider, exoPlayerConfigFactory));
      // Takes contextProvider and playerConfigProvider from initialize. It is needed here by
      // exoPlayerProvider and later by displayInfoProvider in initialize3 and by the playlist ad
      // context.
      contextConfigProvider = tf.b_2.provider(ContextConfigFactory.create(contextProvider, playerConfigProvider));
      renderStateProvider = tf.b_2.provider(com.bitmovin.player.core.renderer.RenderStateFactory.create());
      // Central provider that playlist, source and ad-related factories take repeatedly. It needs
      // loadControl, renderer, contextConfig and renderState from just above, and deviceInfo,
      // mediaCodecSelector and bufferPolicy from initialize. That is why this line cannot move
      // earlier.
      exoPlayerProvider = tf.b_2.provider(com.bitmovin.player.core.exoplayer.ExoPlayerFactory.create(contextProvider,
          eventEmitterProvider, scopeStoreProvider, scopeProvider, deviceInfoProvider, mediaCodecSelectorProvider,
          bufferPolicyProvider, loadControlProvider, rendererProvider, contextConfigProvider, renderStateProvider,
          exoPlayerConfigProvider));
      // httpClientProvider has no inputs. It exists so dataSourceProvider on the next line can be
      // built from it.
      httpClientProvider = tf.b_2.provider(com.bitmovin.player.core.network.HttpClientFactory.create());
      // Also read by the player instance, and by latencyControlProvider in initialize3.
      dataSourceProvider = tf.b_2.provider(com.bitmovin.player.core.factories.DataSourceFactory.create(scopeProvider,
          dataSourceConfigProvider, httpClientProvider));
      // Placed after exoPlayerProvider, which it takes as its last argument.
      playbackStateProvider = tf.b_2.provider(PlaybackStateFactory.create(scopeStoreProvider, eventEmitterProvider,
          scopeProvider, exoPlayerProvider));
      // Shared DRM registry with no inputs. drmManagerProvider in initialize3 and the player
      // instance both take it.
      drmSessionRegistryProvider = tf.b_2.provider(com.bitmovin.player.core.drm.DrmSessionRegistryFactory.create());
      metricsCollectorProvider = tf.b_2.provider(com.bitmovin.player.core.metrics.MetricsCollectorFactory.create(
          contextProvider, scopeProvider));
      // Chain of three providers: vrRendererProvider feeds subtitleParserProvider, and that feeds
      // subtitleRendererProvider together with metricsCollectorProvider. The playlist subtitle
      // manager later takes both the parser and the renderer from this scope.
      vrRendererProvider = tf.b_2.provider(VrRendererProvider.create());
      subtitleParserProvider = tf.b_2.provider(com.bitmovin.player.core.subtitle.SubtitleParserFactory.create(
          vrRendererProvider));
      subtitleRendererProvider = tf.b_2.provider(com.bitmovin.player.core.subtitle2.SubtitleRendererFactory.create(
          scopeProvider, metricsCollectorProvider, subtitleParserProvider));
      thumbnailLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.thumbnail.ThumbnailLoaderFactory.create(
          scopeProvider));
      bandwidthMeterProvider = tf.b_2.provider(com.bitmovin.player.core.bandwidth.BandwidthMeterFactory.create(
          scopeProvider));
      // Built before adContainerProvider, which takes it. adContainerProvider is then read by
      // every AdComponent through playerComponent.
      adsSourceProvider = tf.b_2.provider(SourceProvider.create(scopeProvider));
      adContainerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdContainerFactory.create(
          contextProvider, playerConfigProvider, eventEmitterProvider, adsSourceProvider));
      // Wraps the StorageModule created by PlayerFactory.create. The ad controller in each
      // playlist takes this provider.
      storageProvider = tf.b_2.provider(StorageProvider.create(storageModule));
      clockProvider = tf.b_2.provider(com.bitmovin.player.core.time.ClockFactory.create());
      // clockProvider is built one line earlier because this factory takes it.
      // scopedContextProvider is then used by the cast context here, the cast controller in
      // initialize3, and several cast providers in each playlist.
      scopedContextProvider = tf.b_2.provider(ScopedContextFactory.create(clockProvider, contextProvider));
      castContextProvider = tf.b_2.provider(CastContextFactory.create(scopeStoreProvider, eventEmitterProvider,
          scopeProvider, scopedContextProvider));
      // Reads mainHandlerProvider and scopeProvider, which initialize has already assigned.
      // Playlists reuse it for ad service, cast, and playlist controller wiring.
      castSessionManagerProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastSessionManagerFactory.create(
          mainHandlerProvider, scopeProvider));
      // Must precede castMessengerProvider, which takes it. The playlist cast manager and cast
      // media loader also take it.
      dispatcherProvider = tf.b_2.provider(com.bitmovin.player.core.scheduling.DispatcherFactory.create(
          mainHandlerProvider));
      // Last step of this method because castControllerProvider in initialize3 needs it. That need
      // is why initialize3 runs after initialize2.
      castMessengerProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastMessengerFactory.create(
          eventEmitterProvider, scopeProvider, dispatcherProvider));
    }

    /**
     * First step of construction. It turns the constructor inputs into providers and builds the
     * chains that initialize2 and initialize3 depend on: looper, handler, scope, event emitter,
     * storage, scope store, device info and buffering. Of its parameters it uses
     * androidSystemProvider, context, playerConfig and licenseKeyHolder.
     */
    private void initialize(com.bitmovin.player.core.factories.AndroidSystemProvider androidSystemProvider,
        StorageModule storageModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        com.bitmovin.player.core.exoplayer.ExoPlayerConfig exoPlayerConfig) {
      // Values handed in by the caller are wrapped with tf.d_2.create, not built through a
      // factory. The player config is read by many factories in all four scopes.
      playerConfigProvider = tf.d_2.create(playerConfig);
      contextProvider = tf.d_2.create(context);
      // Chain of three: main looper from the system provider and context, then main handler from
      // the looper, then scopeProvider from the handler. scopeProvider is the argument passed to
      // most factories across every scope, so it has to exist before almost everything else.
      mainLooperProvider = tf.b_2.provider(com.bitmovin.player.core.factories.MainLooperFactory.create(
          androidSystemProvider, contextProvider));
      mainHandlerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.MainHandlerFactory.create(
          androidSystemProvider, mainLooperProvider));
      scopeProvider = tf.b_2.provider(com.bitmovin.player.core.scheduling.ScopeFactory.create(mainHandlerProvider));
      // Both eventBusProvider and configStoreProvider must exist before eventEmitterProvider,
      // which takes both. Each PlaylistEventEmitterFactory later takes eventEmitterProvider as its
      // parent.
      eventBusProvider = tf.b_2.provider(com.bitmovin.player.core.source2.EventBusFactory.create());
      configStoreProvider = tf.b_2.provider(ConfigStoreFactory.create(playerConfigProvider));
      eventEmitterProvider = tf.b_2.provider(com.bitmovin.player.core.event.EventEmitterFactory.create(
          eventBusProvider, configStoreProvider));
      // Built from context and player config. It is read by the license checker here and by many
      // playlist and source factories.
      dataSourceConfigProvider = tf.b_2.provider(com.bitmovin.player.core.source2.DataSourceConfigFactory.create(
          contextProvider, playerConfigProvider));
      // Storage chain: file storage, then storage manager, then storage repository. The repository
      // also needs scopeProvider, so this block must follow the scope chain above.
      fileStorageProvider = tf.b_2.provider(com.bitmovin.player.core.storage.FileStorageFactory.create(
          contextProvider));
      storageManagerProvider = tf.b_2.provider(com.bitmovin.player.core.storage.StorageManagerFactory.create(
          fileStorageProvider));
      storageRepositoryProvider = tf.b_2.provider(com.bitmovin.player.core.storage.StorageRepositoryFactory.create(
          storageManagerProvider, scopeProvider));
      // The coroutine scope feeds scopeStoreProvider, which in turn feeds loadControlProvider,
      // exoPlayerProvider and castContextProvider in initialize2, and playlistScopeProvider in
      // each playlist.
      coroutineScopeProvider = tf.b_2.provider(CoroutineScopeFactory.create());
      scopeStoreProvider = tf.b_2.provider(ScopeStoreFactory.create(coroutineScopeProvider));
      // Uses the license holder that PlayerFactory.create checked for null. The license checker
      // below and the playlist remote control both take it.
      licenseKeyHolderProvider = tf.d_2.create(licenseKeyHolder);
      // Must precede licenseCheckerProvider. The playlist remote control also reads it.
      scopeRegistryProvider = tf.b_2.provider(com.bitmovin.player.core.source2.ScopeRegistryFactory.create(
          scopeStoreProvider));
      // Takes six providers, all assigned earlier in this method. Moving this line above any of
      // them would hand the factory a null field.
      licenseCheckerProvider = tf.b_2.provider(com.bitmovin.player.core.license.LicenseCheckerFactory.create(
          scopeStoreProvider, scopeProvider, licenseKeyHolderProvider, dataSourceConfigProvider,
          storageRepositoryProvider, scopeRegistryProvider));
      audioFocusProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioFocusFactory.create(
          eventEmitterProvider));
      // The UI handler has no inputs. It is needed by adRequestProvider on the next line, by the
      // ad controller in each playlist, and by several providers in each AdComponent.
      uiHandlerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.UiHandlerFactory.create());
      adRequestProvider = tf.b_2.provider(AdRequestFactory.create(scopeProvider, uiHandlerProvider,
          eventEmitterProvider));
      // Device config must be built before device info, which takes it together with context and
      // player config.
      deviceConfigProvider = tf.b_2.provider(com.bitmovin.player.core.device.DeviceConfigFactory.create(
          playerConfigProvider, scopeProvider));
      deviceInfoProvider = tf.b_2.provider(com.bitmovin.player.core.device.DeviceInfoFactory.create(contextProvider,
          deviceConfigProvider, playerConfigProvider));
      // The codec selector and buffer policy are created here rather than in initialize2. That way
      // they exist before exoPlayerProvider and loadControlProvider are built there.
      mediaCodecSelectorProvider = tf.b_2.provider(
          com.bitmovin.player.core.exoplayer.MediaCodecSelectorFactory.create());
      bufferConfigProvider = tf.b_2.provider(com.bitmovin.player.core.buffering.BufferConfigFactory.create());
      bufferPolicyProvider = tf.b_2.provider(com.bitmovin.player.core.buffering.BufferPolicyFactory.create(
          bufferConfigProvider));
    }

    /**
     * Each call returns a new PlaylistComponentFactory bound to this component. All playlists
     * built from it share this player scope's providers.
     */
    @Override
    public LiveEntry.Factory playlistFactory() {
      return new PlaylistComponentFactory(self);
    }

    /**
     * Runs initialize, initialize2 and initialize3 in that order; the order matters. For example,
     * initialize2 reads scopeStoreProvider and bufferPolicyProvider from initialize, and
     * initialize3 reads castMessengerProvider from initialize2. Reordering these calls would pass
     * null fields to factories.
     */
    public PlayerComponent(com.bitmovin.player.core.factories.AndroidSystemProvider androidSystemProvider,
        StorageModule storageModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        com.bitmovin.player.core.exoplayer.ExoPlayerConfig exoPlayerConfig) {
      initialize(androidSystemProvider, storageModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
      initialize2(androidSystemProvider, storageModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
      initialize3(androidSystemProvider, storageModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }

    /**
     * Last step of construction. Every provider it passes to a factory has been assigned by
     * initialize, by initialize2 or earlier in this method. Of its parameters only
     * androidSystemProvider is used.
     */
    private void initialize3(com.bitmovin.player.core.factories.AndroidSystemProvider androidSystemProvider,
        StorageModule storageModule, Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        com.bitmovin.player.core.exoplayer.ExoPlayerConfig exoPlayerConfig) {
      // Needs castMessengerProvider, the final assignment of initialize2.
      castControllerProvider = tf.b_2.provider(CastControllerFactory.create(scopedContextProvider,
          castMessengerProvider));
      configParserProvider = tf.b_2.provider(com.bitmovin.player.core.config.ConfigParserFactory.create());
      // Built after configParserProvider on the line above and drmSessionRegistryProvider from
      // initialize2. Each source scope later reads drmManagerProvider for its media DRM and DRM
      // session providers.
      drmManagerProvider = tf.b_2.provider(com.bitmovin.player.core.drm.DrmManagerFactory.create(
          drmSessionRegistryProvider, contextProvider, dataSourceConfigProvider, scopeProvider,
          configParserProvider));
      // Depends on drmManagerProvider just above, so it must come after it.
      decoderProvider = tf.b_2.provider(com.bitmovin.player.core.decoder.DecoderFactory.create(scopeStoreProvider,
          scopeProvider, drmManagerProvider, exoPlayerProvider, clockProvider));
      // Gathers providers from all three initialize methods, including castControllerProvider and
      // decoderProvider built just above. This is why it sits near the end of construction.
      // getPlayer reads it.
      playerProvider = tf.b_2.provider(com.bitmovin.player.core.player.PlayerInstanceFactory.create(
          playerConfigProvider, mainHandlerProvider, scopeProvider, eventEmitterProvider, dataSourceConfigProvider,
          storageRepositoryProvider, licenseCheckerProvider, audioFocusProvider, adRequestProvider, exoPlayerProvider,
          dataSourceProvider, playbackStateProvider, drmSessionRegistryProvider, subtitleRendererProvider,
          thumbnailLoaderProvider, bandwidthMeterProvider, adContainerProvider, storageProvider, castContextProvider,
          castSessionManagerProvider, castControllerProvider, decoderProvider, coroutineScopeProvider));
      // The remaining providers in this method are not taken by any factory in PlayerComponent
      // itself. Playlist and source scopes use them: timeSource, deviceTime, displayInfo,
      // sourceCache, connectivityManager, audioManager and latencyControl.
      timeSourceProvider = tf.b_2.provider(com.bitmovin.player.core.time.TimeSourceFactory.create());
      deviceTimeProvider = tf.b_2.provider(com.bitmovin.player.core.time.DeviceTimeFactory.create(contextProvider));
      // Needs contextConfigProvider from initialize2. The playlist ad display and interstitial
      // display read it, and so does the source live display.
      displayInfoProvider = tf.b_2.provider(com.bitmovin.player.core.display.DisplayInfoFactory.create(
          contextProvider, playerConfigProvider, contextConfigProvider));
      sourceCacheProvider = tf.b_2.provider(com.bitmovin.player.core.source2.SourceCacheFactory.create(
          storageManagerProvider));
      connectivityManagerProvider = tf.b_2.provider(
          com.bitmovin.player.core.factories.ConnectivityManagerFactory.create(androidSystemProvider,
              contextProvider));
      audioManagerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AudioManagerFactory.create(
          androidSystemProvider, contextProvider));
      // Needs dataSourceProvider from initialize2. Each source's live synchronizer reads it.
      latencyControlProvider = tf.b_2.provider(com.bitmovin.player.core.latency.LatencyControlFactory.create(
          dataSourceProvider));
    }

    /**
     * Calls get on the provider and casts the result. If the object is not a Player, the cast
     * throws ClassCastException.
     */
    @Override
    public Player getPlayer() {
      return (Player) playerProvider.get();
    }
  }

  /** Scope of one playlist; built on top of a {@link PlayerComponent}. */
  public static final class PlaylistComponent implements LiveEntry {
    /**
     * Package-private for the same reason as the player fields: SourceComponent and AdComponent
     * read them through their playlistComponent reference. All are assigned across initialize
     * through initialize4, in the order the constructor calls those methods.
     */
    tf.f_2 adDisplayProvider;
    tf.f_2 castTextTrackProvider;
    tf.f_2 adConfigProvider;
    tf.f_2 playlistControllerProvider;
    tf.f_2 adRestrictionProvider;
    tf.f_2 lifecycleObserverProvider;
    tf.f_2 adPolicyProvider;
    tf.f_2 adTrackerProvider;
    tf.f_2 adSchedulerProvider;
    tf.f_2 adBreakProvider;
    tf.f_2 adPreferencesProvider;
    tf.f_2 adSpeedProvider;
    tf.f_2 adComponentFactoryProvider;
    tf.f_2 adContextProvider;
    tf.f_2 adControllerProvider;
    tf.f_2 adPlaybackProvider;
    tf.f_2 adManagerProvider;
    tf.f_2 cacheProvider;
    tf.f_2 trackTimingProvider;
    tf.f_2 interstitialDisplayProvider;
    tf.f_2 sourceLoaderProvider;
    tf.f_2 interstitialProvider;
    tf.f_2 sessionRestoreProvider;
    tf.f_2 adCoordinatorProvider;
    tf.f_2 vrHandlerProvider;
    tf.f_2 timerProvider;
    tf.f_2 bandwidthEstimatorProvider;
    tf.f_2 manifestParserProvider;
    tf.f_2 subtitleManagerProvider;
    tf.f_2 manifestFilterProvider;
    tf.f_2 playbackHandlerProvider;
    tf.f_2 remoteControlProvider;
    tf.f_2 thumbnailTrackProvider;
    tf.f_2 sourceErrorProvider;
    tf.f_2 castTimeProvider;
    tf.f_2 castSourceProvider;
    tf.f_2 castPlaybackProvider;
    tf.f_2 castThumbnailProvider;
    tf.f_2 castMediaProvider;
    tf.f_2 castMediaLoaderProvider;
    tf.f_2 castPlayerProvider;
    tf.f_2 remotePlaybackProvider;
    tf.f_2 castLiveProvider;
    tf.f_2 playlistConfigProvider;
    tf.f_2 derivedStoreProvider;
    tf.f_2 playlistStoreProvider;
    tf.f_2 controllerProvider;
    tf.f_2 playlistEventEmitterProvider;
    tf.f_2 liveEdgeProvider;
    tf.f_2 playlistStateProvider;
    tf.f_2 playbackPositionProvider;
    tf.f_2 sourceRegistryProvider;
    tf.f_2 timeshiftControllerProvider;
    tf.f_2 devicePolicyProvider;
    tf.f_2 thumbnailProvider;
    tf.f_2 deviceCapabilityProvider;
    tf.f_2 audioFocusHandlerProvider;
    tf.f_2 mediaSourceBuilderProvider;
    tf.f_2 castTrackProvider;
    tf.f_2 playlistScopeProvider;
    tf.f_2 castVideoQualityProvider;
    tf.f_2 liveWindowProvider;
    tf.f_2 castEventProvider;
    tf.f_2 audioTrackListProvider;
    tf.f_2 castErrorProvider;
    tf.f_2 liveTrackProvider;
    tf.f_2 subtitleFormatProvider;
    tf.f_2 livePlaybackProvider;
    tf.f_2 castSourceControllerProvider;
    tf.f_2 timeshiftProvider;
    tf.f_2 adServiceProvider;
    tf.f_2 liveLatencyProvider;
    tf.f_2 playerDispatcherProvider;
    tf.f_2 liveConfigProvider;
    tf.f_2 audioRendererProvider;
    tf.f_2 timelineProvider;
    tf.f_2 qualityControllerProvider;
    tf.f_2 sessionProvider;
    tf.f_2 mediaInfoProvider;
    tf.f_2 seekControllerProvider;
    tf.f_2 segmentLoaderProvider;
    tf.f_2 storeProvider;
    tf.f_2 audioTrackControllerProvider;
    tf.f_2 audioTrackSelectorProvider;
    tf.f_2 timelineConfigProvider;
    tf.f_2 trackManagerProvider;
    tf.f_2 timelineControllerProvider;
    tf.f_2 videoQualityProvider;
    tf.f_2 castManagerProvider;
    tf.f_2 playbackSpeedProvider;
    tf.f_2 castAudioTrackProvider;
    /**
     * Passed to SourceComponentFactory and, through the anonymous provider in initialize2, to
     * AdComponentFactory. That makes every inner scope refer back to this playlist.
     */
    private final PlaylistComponent self = this;
    /**
     * Outer player scope. Its fields are read by every initialize method here, so it is assigned
     * in the constructor before any of them run.
     */
    private final PlayerComponent playerComponent;

    /**
     * Third step of construction. It relies on playlistScopeProvider, storeProvider and
     * timeshiftProvider from initialize, and on the cast and playback-handler providers from
     * initialize2.
     */
    private void initialize3(CacheModule cacheModule, PlaylistConfig playlistConfig) {
      // Takes castPlaybackProvider and castPlayerProvider, which are assigned in initialize2, so
      // this method must run after it.
      remotePlaybackProvider = tf.b_2.provider(com.bitmovin.player.core.source2.RemotePlaybackFactory.create(
          playlistEventEmitterProvider, sourceRegistryProvider, castPlaybackProvider,
          playerComponent.scopedContextProvider, castPlayerProvider, playerComponent.mainHandlerProvider,
          playerComponent.scopeProvider, playerComponent.dataSourceConfigProvider));
      castLiveProvider = tf.b_2.provider(com.bitmovin.player.core.live.CastLiveFactory.create(castPlayerProvider,
          playerComponent.scopeProvider, playerComponent.dataSourceConfigProvider));
      // Both remotePlaybackProvider and castLiveProvider are built above because this factory
      // takes them. Later lines also pass derivedStoreProvider to the playback position, thumbnail
      // and cast source controller factories.
      derivedStoreProvider = tf.b_2.provider(DerivedStoreFactory.create(remotePlaybackProvider, castLiveProvider));
      // Must precede liveEdgeProvider and castSourceControllerProvider, which both take it.
      controllerProvider = tf.b_2.provider(ControllerProvider.create(castPlayerProvider));
      // Combines liveLatencyProvider from initialize with controllerProvider from the line above.
      // playbackPosition, timeshiftController and the playlist controller take it in turn.
      liveEdgeProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveEdgeFactory.create(playlistScopeProvider,
          playlistEventEmitterProvider, liveLatencyProvider, controllerProvider));
      playbackPositionProvider = tf.b_2.provider(PlaybackPositionFactory.create(playlistScopeProvider,
          playlistEventEmitterProvider, playerComponent.scopeProvider, storeProvider, derivedStoreProvider,
          liveEdgeProvider));
      // Mixes playlist providers with the player's exoPlayerProvider. It is one of the inputs to
      // the playlist controller in initialize4.
      timeshiftControllerProvider = tf.b_2.provider(TimeshiftControllerProvider.create(playlistScopeProvider,
          playlistEventEmitterProvider, playerComponent.scopeProvider, sourceRegistryProvider,
          playerComponent.exoPlayerProvider, liveEdgeProvider));
      // Needs mediaSourceBuilderProvider from initialize and castPlaybackProvider from
      // initialize2. castManagerProvider later in this method takes it.
      thumbnailProvider = tf.b_2.provider(com.bitmovin.player.core.thumbnail.ThumbnailFactory.create(
          playlistEventEmitterProvider, playlistStateProvider, sourceRegistryProvider, playerComponent.scopeProvider,
          mediaSourceBuilderProvider, castPlaybackProvider, storeProvider, derivedStoreProvider));
      audioFocusHandlerProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioFocusHandlerFactory.create(
          sourceRegistryProvider, playerComponent.audioFocusProvider));
      // castTrack, castVideoQuality, castEvent and castError are all built from
      // castPlayerProvider, which comes from initialize2. All four must exist before
      // castSourceControllerProvider.
      castTrackProvider = tf.b_2.provider(com.bitmovin.player.core.track.CastTrackFactory.create(castPlayerProvider,
          playerComponent.scopeProvider, sourceRegistryProvider));
      castVideoQualityProvider = tf.b_2.provider(com.bitmovin.player.core.video.CastVideoQualityFactory.create(
          castPlayerProvider, playerComponent.scopeProvider, sourceRegistryProvider));
      castEventProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastEventFactory.create(
          playlistEventEmitterProvider, castPlayerProvider));
      castErrorProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastErrorFactory.create(
          playlistEventEmitterProvider, castPlayerProvider));
      subtitleFormatProvider = tf.b_2.provider(com.bitmovin.player.core.subtitle.SubtitleFormatFactory.create());
      // Takes seventeen providers. bandwidthEstimator, castThumbnail, castSource and
      // castMediaLoader come from initialize2; the rest are built earlier in this method.
      // adServiceProvider and castManagerProvider below depend on it.
      castSourceControllerProvider = tf.b_2.provider(CastSourceControllerFactory.create(playlistEventEmitterProvider,
          playerComponent.scopedContextProvider, castPlayerProvider, playerComponent.scopeProvider,
          playerComponent.dataSourceConfigProvider, castLiveProvider, controllerProvider, derivedStoreProvider,
          castTrackProvider, castVideoQualityProvider, castEventProvider, castErrorProvider,
          bandwidthEstimatorProvider, subtitleFormatProvider, castThumbnailProvider, castSourceProvider,
          castMediaLoaderProvider));
      // Requires playbackHandlerProvider from initialize2 and castSourceControllerProvider from
      // just above. The playlist controller in initialize4 takes it.
      adServiceProvider = tf.b_2.provider(AdManagerFactory.create(playbackHandlerProvider,
          castSourceControllerProvider, playerComponent.castSessionManagerProvider, playerComponent.adRequestProvider,
          playlistScopeProvider));
      // Built from the player's exoPlayerProvider and clockProvider. The audio renderer here takes
      // it, and each source's audio source and media source also read it.
      playerDispatcherProvider = tf.b_2.provider(com.bitmovin.player.core.dispatch.PlayerDispatcherFactory.create(
          playerComponent.exoPlayerProvider, playerComponent.clockProvider));
      audioRendererProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioRendererFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, playerComponent.mediaCodecSelectorProvider,
          playerDispatcherProvider));
      // Reads the player's loadControlProvider, so playlists share the load control of their
      // player.
      qualityControllerProvider = tf.b_2.provider(com.bitmovin.player.core.quality.QualityControllerFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, playerComponent.scopeProvider, sourceRegistryProvider,
          playerComponent.exoPlayerProvider, playerComponent.loadControlProvider));
      mediaInfoProvider = tf.b_2.provider(com.bitmovin.player.core.media.MediaInfoFactory.create(
          playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
      segmentLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentLoaderFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.scopeProvider,
          playerComponent.exoPlayerProvider));
      // Takes audioTrackSelectorProvider from initialize.
      audioTrackControllerProvider = tf.b_2.provider(
          com.bitmovin.player.core.audiotrack.AudioTrackControllerFactory.create(playlistEventEmitterProvider,
              playlistScopeProvider, audioTrackSelectorProvider));
      // Needs timelineProvider from initialize. timelineControllerProvider on the next line takes
      // it.
      timelineConfigProvider = tf.b_2.provider(TimelineConfigFactory.create(timelineProvider,
          playerComponent.playerConfigProvider));
      timelineControllerProvider = tf.b_2.provider(TimelineControllerFactory.create(playlistEventEmitterProvider,
          sourceRegistryProvider, playlistScopeProvider, timelineProvider, liveWindowProvider, timeshiftProvider,
          timelineConfigProvider));
      // Depends on thumbnailProvider and castSourceControllerProvider from this method and on
      // playbackHandlerProvider from initialize2. The playlist controller in initialize4 reads it.
      castManagerProvider = tf.b_2.provider(CastManagerFactory.create(playlistEventEmitterProvider,
          playerComponent.scopeProvider, sourceRegistryProvider, thumbnailProvider, storeProvider,
          playbackHandlerProvider, castPlaybackProvider, castSourceControllerProvider,
          playerComponent.dispatcherProvider));
    }

    /**
     * First step of construction. It builds the playlist store and event emitter, the source
     * registry, the playlist scope and the live, timeline and seek chains that the later steps
     * read.
     */
    private void initialize(CacheModule cacheModule, PlaylistConfig playlistConfig) {
      // The field is assigned and the same object is passed, cast to tf.c_2, to
      // PlaylistStoreFactory. A failed cast throws ClassCastException.
      tf.c_2 playlistConfigFactory = (tf.c_2) (playlistConfigProvider = tf.d_2.create(playlistConfig));
      // The playlist store combines the player config with this playlist's config. The playlist
      // event emitter takes this store and the player's eventEmitterProvider.
      playlistStoreProvider = tf.b_2.provider(PlaylistStoreFactory.create(playerComponent.playerConfigProvider,
          playlistConfigFactory));
      playlistEventEmitterProvider = tf.b_2.provider(
          com.bitmovin.player.core.event.PlaylistEventEmitterFactory.create(playerComponent.eventEmitterProvider,
              playlistStoreProvider));
      // The playlist state must exist before sourceRegistryProvider, which many providers in this
      // and the source and ad scopes take.
      playlistStateProvider = tf.b_2.provider(com.bitmovin.player.core.source2.PlaylistStateFactory.create(
          playerComponent.scopeProvider, playlistEventEmitterProvider, playlistConfigProvider,
          playerComponent.playerConfigProvider));
      sourceRegistryProvider = tf.b_2.provider(com.bitmovin.player.core.source2.SourceRegistryFactory.create(
          playlistEventEmitterProvider, playlistStateProvider));
      devicePolicyProvider = tf.b_2.provider(com.bitmovin.player.core.device.DevicePolicyFactory.create(
          playerComponent.eventEmitterProvider, sourceRegistryProvider));
      deviceCapabilityProvider = tf.b_2.provider(com.bitmovin.player.core.device.DeviceCapabilityFactory.create(
          sourceRegistryProvider));
      // Takes nine inputs. devicePolicyProvider and deviceCapabilityProvider are built from the
      // source registry on the lines above, and the rest come from the player scope.
      mediaSourceBuilderProvider = tf.b_2.provider(MediaSourceBuilderFactory.create(playerComponent.scopeProvider,
          playerComponent.playerConfigProvider, sourceRegistryProvider, playerComponent.deviceInfoProvider,
          devicePolicyProvider, playerComponent.deviceConfigProvider, deviceCapabilityProvider,
          playerComponent.exoPlayerProvider, playerComponent.storageManagerProvider));
      // Built from the player's scopeStoreProvider. This playlist's scope is then used by ad,
      // cast, live and seek factories here, and each SourceComponent builds its own source scope
      // from it.
      playlistScopeProvider = tf.b_2.provider(com.bitmovin.player.core.dispatch.PlaylistScopeFactory.create(
          playerComponent.scopeStoreProvider));
      // Needs playlistScopeProvider from just above. timeshiftProvider and
      // timelineControllerProvider take it.
      liveWindowProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveWindowFactory.create(
          playlistEventEmitterProvider, playerComponent.exoPlayerProvider, playerComponent.timeSourceProvider,
          playlistScopeProvider, playerComponent.playerConfigProvider, sourceRegistryProvider));
      audioTrackListProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioTrackListFactory.create(
          sourceRegistryProvider));
      liveTrackProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveTrackFactory.create(
          audioTrackListProvider));
      livePlaybackProvider = tf.b_2.provider(com.bitmovin.player.core.live.LivePlaybackFactory.create(
          playerComponent.exoPlayerProvider));
      // Needs the live window, live track and live playback providers assigned just above. The
      // timeline, store, bandwidth estimator, interstitial and ad playback factories take it.
      timeshiftProvider = tf.b_2.provider(com.bitmovin.player.core.live.TimeshiftFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, playerComponent.scopeProvider,
          playerComponent.dataSourceConfigProvider, playerComponent.exoPlayerProvider, liveWindowProvider,
          liveTrackProvider, livePlaybackProvider, sourceRegistryProvider));
      liveLatencyProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveLatencyFactory.create(
          playlistEventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
      liveConfigProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveConfigFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, playerComponent.playerConfigProvider,
          playerComponent.scopeProvider));
      // Built from the registry and timeshiftProvider. seekControllerProvider needs it on the
      // following lines.
      timelineProvider = tf.b_2.provider(com.bitmovin.player.core.source2.TimelineFactory.create(
          playlistEventEmitterProvider, sourceRegistryProvider, timeshiftProvider));
      sessionProvider = tf.b_2.provider(SessionProviderFactory.create(playlistEventEmitterProvider));
      // Needs timelineProvider and sessionProvider from just above. storeProvider takes it next.
      seekControllerProvider = tf.b_2.provider(SeekControllerFactory.create(playlistScopeProvider,
          playlistEventEmitterProvider, playerComponent.scopeProvider, playerComponent.dataSourceConfigProvider,
          playerComponent.exoPlayerProvider, sourceRegistryProvider, timelineProvider, sessionProvider));
      // Combines the seek controller and timeshift. Several later factories in this component take
      // the store, including playbackHandler, playbackPosition, lifecycleObserver and adTracker.
      storeProvider = tf.b_2.provider(StoreFactory.create(seekControllerProvider, timeshiftProvider));
      audioTrackSelectorProvider = tf.b_2.provider(
          com.bitmovin.player.core.audiotrack.AudioTrackSelectorFactory.create(playlistEventEmitterProvider,
              playerComponent.scopeProvider, playerComponent.exoPlayerProvider));
      trackManagerProvider = tf.b_2.provider(com.bitmovin.player.core.track.TrackManagerFactory.create(
          playerComponent.scopeProvider, playerComponent.deviceTimeProvider, sourceRegistryProvider,
          playerComponent.dataSourceConfigProvider, playerComponent.exoPlayerProvider,
          playerComponent.deviceInfoProvider));
      videoQualityProvider = tf.b_2.provider(com.bitmovin.player.core.video.VideoQualityFactory.create(
          playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.dataSourceConfigProvider,
          playerComponent.exoPlayerProvider, playerComponent.deviceInfoProvider));
      // playbackSpeedProvider has no inputs. The ad preferences, ad controller, ad speed, ad
      // playback and each AdComponent's overlay share it.
      playbackSpeedProvider = tf.b_2.provider(com.bitmovin.player.core.playback.PlaybackSpeedFactory.create());
      // The last assignment of this method. adSchedulerProvider and adBreakProvider read it later.
      adDisplayProvider = tf.b_2.provider(com.bitmovin.player.core.ads3.AdDisplayFactory.create(
          playerComponent.displayInfoProvider, playerComponent.scopeProvider));
    }

    /**
     * Second step of construction. It builds the ad configuration and control chain, session
     * restore, the playback handler and the cast player chain.
     */
    private void initialize2(CacheModule cacheModule, PlaylistConfig playlistConfig) {
      // Chain: the ad config from the player config feeds the ad restriction, which feeds the ad
      // policy, which the ad scheduler needs together with adDisplayProvider from initialize.
      adConfigProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdConfigFactory.create(
          playerComponent.playerConfigProvider));
      adRestrictionProvider = tf.b_2.provider(com.bitmovin.player.core.restriction.AdRestrictionFactory.create(
          adConfigProvider));
      adPolicyProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdPolicyFactory.create(
          adRestrictionProvider));
      adSchedulerProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdSchedulerFactory.create(
          adDisplayProvider, adPolicyProvider));
      // Takes the playlist scope, the ad scheduler and playbackSpeedProvider. adControllerProvider
      // needs it next.
      adPreferencesProvider = tf.b_2.provider(com.bitmovin.player.core.preference.AdPreferencesFactory.create(
          playlistScopeProvider, adSchedulerProvider, playbackSpeedProvider));
      // Hands out a new ad scope factory bound to this playlist scope on each request.
      adComponentFactoryProvider = new tf.f_2() {
        @Override
        public com.bitmovin.player.core.injection.AdSubcomponent.Factory get() {
          return new AdComponentFactory(playerComponent, self);
        }
      };
      // Receives adComponentFactoryProvider rather than a ready AdComponent. Each ad scope is
      // therefore built only when a factory is requested and used. By then this constructor must
      // have finished, because AdComponent reads adCoordinatorProvider, which is assigned only in
      // initialize4.
      adControllerProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdControllerFactory.create(
          playerComponent.scopeProvider, playerComponent.playerConfigProvider, playerComponent.uiHandlerProvider,
          playbackSpeedProvider, adPreferencesProvider, adComponentFactoryProvider, playerComponent.storageProvider));
      // Takes adControllerProvider. The playback handler and playlist controller are wired through
      // it.
      adManagerProvider = tf.b_2.provider(AdManagerProvider.create(playlistScopeProvider,
          playlistEventEmitterProvider, adControllerProvider));
      trackTimingProvider = tf.b_2.provider(com.bitmovin.player.core.track.TrackTimingFactory.create(
          playerComponent.loadControlProvider, playerComponent.timeSourceProvider));
      // Needs livePlaybackProvider from initialize. sessionRestoreProvider takes it next.
      sourceLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.source2.SourceLoaderFactory.create(
          playlistScopeProvider, playerComponent.exoPlayerProvider, playerComponent.scopeProvider,
          sourceRegistryProvider, livePlaybackProvider));
      sessionRestoreProvider = tf.b_2.provider(com.bitmovin.player.core.session.SessionRestoreFactory.create(
          sourceRegistryProvider, playerComponent.storageRepositoryProvider, playerComponent.exoPlayerProvider,
          sourceLoaderProvider, playerComponent.sourceCacheProvider));
      vrHandlerProvider = tf.b_2.provider(com.bitmovin.player.core.renderer.VrHandlerFactory.create(
          playerComponent.playerConfigProvider, playlistEventEmitterProvider, playerComponent.sourceCacheProvider,
          sourceRegistryProvider, playerComponent.renderStateProvider));
      // Uses only timeshiftProvider. It must exist before the playback handler here and the cast
      // source controller in initialize3.
      bandwidthEstimatorProvider = tf.b_2.provider(
          com.bitmovin.player.core.bandwidth.BandwidthEstimatorFactory.create(timeshiftProvider));
      subtitleManagerProvider = tf.b_2.provider(com.bitmovin.player.core.subtitle.SubtitleManagerFactory.create(
          playerComponent.scopeProvider, sourceRegistryProvider, playerComponent.metricsCollectorProvider,
          playerComponent.subtitleRendererProvider, playerComponent.subtitleParserProvider));
      // Takes twenty providers from both scopes. Every playlist one is assigned earlier:
      // liveConfig, store, audioTrackSelector, trackManager and videoQuality in initialize, and
      // the rest above in this method.
      playbackHandlerProvider = tf.b_2.provider(PlaybackHandlerFactory.create(playlistEventEmitterProvider,
          playerComponent.scopeProvider, playerComponent.dataSourceConfigProvider, timeshiftProvider,
          liveLatencyProvider, liveConfigProvider, storeProvider, audioTrackSelectorProvider, trackManagerProvider,
          videoQualityProvider, adControllerProvider, adManagerProvider, trackTimingProvider, sessionRestoreProvider,
          vrHandlerProvider, bandwidthEstimatorProvider, subtitleManagerProvider,
          playerComponent.subtitleRendererProvider, playerComponent.deviceInfoProvider,
          playerComponent.exoPlayerProvider));
      // Reads the player's license holder, connectivity manager, scope registry and time source.
      // The playlist controller takes it.
      remoteControlProvider = tf.b_2.provider(com.bitmovin.player.core.remote.RemoteControlFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, playerComponent.scopeProvider,
          playerComponent.licenseKeyHolderProvider, playerComponent.dataSourceConfigProvider,
          playerComponent.connectivityManagerProvider, playerComponent.scopeRegistryProvider,
          playerComponent.timeSourceProvider));
      // Built before castThumbnailProvider, which takes it.
      thumbnailTrackProvider = tf.b_2.provider(com.bitmovin.player.core.thumbnail.ThumbnailTrackFactory.create(
          playlistEventEmitterProvider, playerComponent.exoPlayerProvider, playerComponent.scopeProvider,
          sourceRegistryProvider));
      sourceErrorProvider = tf.b_2.provider(com.bitmovin.player.core.source2.SourceErrorFactory.create(
          playlistEventEmitterProvider, playerComponent.scopeProvider, playerComponent.exoPlayerProvider));
      // Cast chain. Time and source feed castPlayback. The thumbnail track feeds castThumbnail.
      // Source and thumbnail feed castMedia, castMedia feeds the media loader, and the loader and
      // source feed castPlayer. initialize3 reads castPlayback and castPlayer.
      castTimeProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastTimeFactory.create(
          playerComponent.clockProvider, playlistScopeProvider, playerComponent.scopeProvider));
      castSourceProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastSourceFactory.create(
          playerComponent.scopedContextProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider,
          playlistScopeProvider));
      castPlaybackProvider = tf.b_2.provider(CastPlaybackFactory.create(playerComponent.playerConfigProvider,
          playerComponent.clockProvider, sourceRegistryProvider, playerComponent.scopedContextProvider,
          castTimeProvider, castSourceProvider));
      castThumbnailProvider = tf.b_2.provider(CastThumbnailFactory.create(playerComponent.scopeProvider,
          thumbnailTrackProvider));
      castMediaProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastMediaFactory.create(castSourceProvider,
          castThumbnailProvider));
      castMediaLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastMediaLoaderFactory.create(
          playerComponent.scopedContextProvider, castMediaProvider, playerComponent.dispatcherProvider,
          playerComponent.scopeProvider, playerComponent.mainHandlerProvider));
      castPlayerProvider = tf.b_2.provider(com.bitmovin.player.core.cast.CastPlayerFactory.create(
          playerComponent.scopedContextProvider, playerComponent.mainHandlerProvider, playerComponent.scopeProvider,
          sourceRegistryProvider, castMediaLoaderProvider, castSourceProvider));
    }

    /**
     * Calls get and casts to PlaylistController. The provider is assigned in initialize4, so this
     * is meaningful only after construction.
     */
    @Override
    public com.bitmovin.player.core.source2.PlaylistController playlistController() {
      return (com.bitmovin.player.core.source2.PlaylistController) playlistControllerProvider.get();
    }

    /**
     * Returns a new factory on each call. Each SourceComponent created from it shares this
     * playlist and its player.
     */
    @Override
    public SourceSubcomponent.Factory sourceComponentFactory() {
      return new SourceComponentFactory(playerComponent, self);
    }

    /**
     * Reads the provider assigned in initialize. A cast failure throws ClassCastException.
     */
    @Override
    public com.bitmovin.player.core.source2.PlaylistState playlistState() {
      return (com.bitmovin.player.core.source2.PlaylistState) playlistStateProvider.get();
    }

    /**
     * playerComponent is stored before the first initialize call because all four methods read its
     * fields. The four methods then run in order, and each relies on fields assigned by the ones
     * before it.
     */
    public PlaylistComponent(PlayerComponent playerComponent, CacheModule cacheModule, PlaylistConfig playlistConfig) {
      this.playerComponent = playerComponent;
      initialize(cacheModule, playlistConfig);
      initialize2(cacheModule, playlistConfig);
      initialize3(cacheModule, playlistConfig);
      initialize4(cacheModule, playlistConfig);
    }

    /**
     * Final step of construction. It builds the playlist controller and the ad playback,
     * interstitial and coordinator chain.
     */
    private void initialize4(CacheModule cacheModule, PlaylistConfig playlistConfig) {
      // castAudioTrackProvider and castTextTrackProvider need castPlayerProvider from initialize2.
      // Both must exist before the playlist controller, which takes them as its last two
      // arguments.
      castAudioTrackProvider = tf.b_2.provider(com.bitmovin.player.core.audiotrack.CastAudioTrackFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, castPlayerProvider));
      castTextTrackProvider = tf.b_2.provider(com.bitmovin.player.core.text.CastTextTrackFactory.create(
          playlistScopeProvider, playlistEventEmitterProvider, castPlayerProvider));
      // Takes twenty-eight providers from every earlier step, including castManagerProvider and
      // timelineControllerProvider from initialize3. That is why it cannot be built before the
      // final method.
      playlistControllerProvider = tf.b_2.provider(com.bitmovin.player.core.source2.PlaylistControllerFactory.create(
          playlistConfigProvider, playlistEventEmitterProvider, playerComponent.scopeProvider, playlistStateProvider,
          sourceRegistryProvider, mediaSourceBuilderProvider, playbackHandlerProvider, remoteControlProvider,
          thumbnailTrackProvider, sourceErrorProvider, playbackPositionProvider, timeshiftControllerProvider,
          thumbnailProvider, audioFocusHandlerProvider, adServiceProvider, audioRendererProvider,
          qualityControllerProvider, mediaInfoProvider, segmentLoaderProvider, audioTrackControllerProvider,
          liveEdgeProvider, timelineControllerProvider, playerComponent.castSessionManagerProvider,
          castPlaybackProvider, castSourceControllerProvider, castManagerProvider, castAudioTrackProvider,
          castTextTrackProvider));
      // adCoordinatorProvider takes the lifecycle observer below.
      lifecycleObserverProvider = tf.b_2.provider(com.bitmovin.player.core.lifecycle.LifecycleObserverFactory.create(
          playerComponent.scopeProvider, timeshiftProvider, liveLatencyProvider, playlistEventEmitterProvider,
          playlistScopeProvider, storeProvider, playerComponent.mainHandlerProvider,
          playerComponent.playerConfigProvider));
      // Unlike most inputs, the tracking config and ad playback argument come from direct create
      // calls rather than from provider fields.
      adTrackerProvider = tf.b_2.provider(com.bitmovin.player.core.ads3.AdTrackerFactory.create(
          playlistEventEmitterProvider, playerComponent.scopeProvider, liveLatencyProvider, storeProvider,
          com.bitmovin.player.core.ads3.AdTrackingConfigFactory.create(), AdPlaybackProvider.create()));
      // Needs adDisplay from initialize and adPolicy and adScheduler from initialize2.
      adBreakProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdBreakFactory.create(adDisplayProvider,
          adPolicyProvider, adSchedulerProvider));
      // The ad speed is built from the shared playback speed. adContextProvider and
      // interstitialProvider both take it.
      adSpeedProvider = tf.b_2.provider(com.bitmovin.player.core.ads3.AdSpeedFactory.create(playbackSpeedProvider,
          playerComponent.scopeProvider));
      adContextProvider = tf.b_2.provider(com.bitmovin.player.core.ads3.AdContextFactory.create(adSpeedProvider,
          playerComponent.contextConfigProvider, playerComponent.playerConfigProvider));
      // Needs adTracker, adBreak and adContext, all built above in this method.
      // adCoordinatorProvider takes it.
      adPlaybackProvider = tf.b_2.provider(AdPlaybackFactory.create(playlistScopeProvider, timeshiftProvider,
          playerComponent.scopeProvider, adTrackerProvider, playlistEventEmitterProvider, adBreakProvider,
          playbackSpeedProvider, playerComponent.playerConfigProvider, adContextProvider));
      // Built from the CacheModule that PlaylistComponentFactory creates for each playlist. Unlike
      // most fields it is assigned directly, without tf.b_2.provider.
      cacheProvider = CacheProvider.create(cacheModule);
      interstitialDisplayProvider = tf.b_2.provider(
          com.bitmovin.player.core.interstitial.InterstitialDisplayFactory.create(playerComponent.displayInfoProvider,
              playerComponent.scopeProvider));
      interstitialProvider = tf.b_2.provider(com.bitmovin.player.core.interstitial.InterstitialFactory.create(
          playlistScopeProvider, timeshiftProvider, playerComponent.scopeProvider, interstitialDisplayProvider,
          playerComponent.playerConfigProvider, adSpeedProvider));
      // Needs the lifecycle observer, ad playback, cache and interstitial providers, all assigned
      // above. Every AdComponent reads this field when it is constructed.
      adCoordinatorProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdCoordinatorFactory.create(
          playerComponent.scopeProvider, lifecycleObserverProvider, adPlaybackProvider, cacheProvider,
          interstitialProvider));
      // timerProvider is read by each source's download state, manifest and seek timer.
      timerProvider = tf.b_2.provider(com.bitmovin.player.core.time.TimerFactory.create());
      // Parser before filter, since the filter factory takes the parser. Each source's manifest
      // provider reads manifestFilterProvider.
      manifestParserProvider = tf.b_2.provider(com.bitmovin.player.core.manifest.ManifestParserFactory.create());
      manifestFilterProvider = tf.b_2.provider(com.bitmovin.player.core.filter.ManifestFilterFactory.create(
          manifestParserProvider));
    }
  }

  /** Scope of one source inside a playlist. */
  public static final class SourceComponent implements SourceSubcomponent {
    /**
     * Fields for one source. They are assigned across initialize, initialize2 and initialize3, and
     * they read the player and playlist scope fields through the two references below.
     */
    tf.f_2 manifestLoaderProvider;
    tf.f_2 dependencyProvider;
    tf.f_2 codecInfoProvider;
    tf.f_2 codecSupportProvider;
    tf.f_2 downloadStateProvider;
    tf.f_2 dashProvider;
    tf.f_2 latencyConfigProvider;
    tf.f_2 manifestProvider;
    tf.f_2 workerProvider;
    tf.f_2 executorProvider;
    tf.f_2 handlerProvider;
    tf.f_2 taskRunnerProvider;
    tf.f_2 liveDisplayProvider;
    tf.f_2 sourceLiveConfigProvider;
    tf.f_2 liveSynchronizerProvider;
    tf.f_2 latencyEstimatorProvider;
    tf.f_2 latencyCorrectionProvider;
    tf.f_2 segmentTimelineProvider;
    tf.f_2 loadErrorPolicyProvider;
    tf.f_2 liveControllerProvider;
    tf.f_2 trackSelectionProvider;
    tf.f_2 videoQualityControllerProvider;
    tf.f_2 audioQualityControllerProvider;
    tf.f_2 seekTimerProvider;
    tf.f_2 seekConfigProvider;
    tf.f_2 seekPolicyProvider;
    tf.f_2 seekHandlerProvider;
    tf.f_2 liveStreamProvider;
    tf.f_2 drmSourceProvider;
    tf.f_2 sourceIdProvider;
    tf.f_2 mediaDrmProvider;
    tf.f_2 sourceEventBusProvider;
    tf.f_2 audioCodecProvider;
    tf.f_2 sourceEventEmitterProvider;
    tf.f_2 audioDecoderProvider;
    tf.f_2 sourceScopeProvider;
    tf.f_2 segmentEventProvider;
    tf.f_2 schedulerProvider;
    tf.f_2 segmentTrackerProvider;
    tf.f_2 playbackSessionProvider;
    tf.f_2 trackChangeProvider;
    tf.f_2 liveSourceProvider;
    tf.f_2 audioTrackSelectionProvider;
    tf.f_2 sourceStateProvider;
    tf.f_2 audioTrackChangeProvider;
    tf.f_2 segmentConfigProvider;
    tf.f_2 audioTrackEventProvider;
    tf.f_2 offlineContentProvider;
    tf.f_2 textTrackSelectionProvider;
    tf.f_2 trackListProvider;
    tf.f_2 textTrackEventProvider;
    tf.f_2 segmentCacheProvider;
    tf.f_2 textTrackChangeProvider;
    tf.f_2 sourceAudioTracksProvider;
    tf.f_2 videoTrackEventProvider;
    tf.f_2 videoTracksProvider;
    tf.f_2 segmentSourceProvider;
    tf.f_2 textTrackConfigProvider;
    tf.f_2 metadataConfigProvider;
    tf.f_2 textTracksProvider;
    tf.f_2 metadataProvider;
    tf.f_2 mediaTracksProvider;
    tf.f_2 vrSourceProvider;
    tf.f_2 mediaConfigProvider;
    tf.f_2 drmSessionProvider;
    tf.f_2 audioConfigProvider;
    tf.f_2 sourceControllerProvider;
    tf.f_2 audioSourceProvider;
    tf.f_2 subtitleSegmentProvider;
    tf.f_2 mediaSourceProvider;
    tf.f_2 manifestConfigProvider;
    private final SourceComponent self = this;
    /**
     * Both outer references are assigned in the constructor before the first initialize call.
     * Every initialize method here reads fields of both.
     */
    private final PlayerComponent playerComponent;
    private final PlaylistComponent playlistComponent;

    /**
     * First step of construction. It wraps the source id and scheduler, builds the source event
     * bus, emitter and scope, and builds the track, media source and manifest loader chains. It
     * does not use liveConfig; liveConfig is first read in initialize2.
     */
    private void initialize(String sourceId, com.bitmovin.player.core.scheduling.Scheduler scheduler,
        SourceLiveConfig liveConfig) {
      // The source id is the first field assigned. The event bus and most source factories take
      // it.
      sourceIdProvider = tf.d_2.create(sourceId);
      // The source event bus is keyed by the source id. The source event emitter combines it with
      // the playlist event emitter.
      sourceEventBusProvider = tf.b_2.provider(com.bitmovin.player.core.event.SourceEventBusFactory.create(
          sourceIdProvider));
      sourceEventEmitterProvider = tf.b_2.provider(com.bitmovin.player.core.event.SourceEventEmitterFactory.create(
          playlistComponent.playlistEventEmitterProvider, sourceEventBusProvider));
      // Derived from the playlist's scope. It is used by the live, audio, media, manifest, track
      // and DRM factories of this source.
      sourceScopeProvider = tf.b_2.provider(com.bitmovin.player.core.dispatch.SourceScopeFactory.create(
          playlistComponent.playlistScopeProvider));
      schedulerProvider = tf.d_2.create(scheduler);
      // Combines the caller's scheduler with the player scope. Most source factories take the
      // resulting playback session.
      playbackSessionProvider = tf.b_2.provider(PlaybackSessionProvider.create(schedulerProvider,
          playerComponent.scopeProvider));
      liveSourceProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveSourceFactory.create(sourceScopeProvider,
          sourceEventEmitterProvider, playbackSessionProvider));
      sourceStateProvider = tf.b_2.provider(com.bitmovin.player.core.source2.SourceStateFactory.create(
          sourceIdProvider, playbackSessionProvider, sourceEventEmitterProvider,
          playlistComponent.sourceRegistryProvider));
      // The segment config and offline content must exist before the track list and video tracks,
      // which take both.
      segmentConfigProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentConfigFactory.create(
          playerComponent.dataSourceConfigProvider));
      offlineContentProvider = tf.b_2.provider(com.bitmovin.player.core.storage.OfflineContentFactory.create(
          playerComponent.storageManagerProvider, playbackSessionProvider));
      trackListProvider = tf.b_2.provider(com.bitmovin.player.core.track.TrackListFactory.create(sourceIdProvider,
          playlistComponent.sourceRegistryProvider, segmentConfigProvider, offlineContentProvider));
      segmentCacheProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentCacheFactory.create());
      sourceAudioTracksProvider = tf.b_2.provider(
          com.bitmovin.player.core.audiotrack.SourceAudioTracksFactory.create(playerComponent.playerConfigProvider,
              sourceIdProvider, playlistComponent.sourceRegistryProvider, segmentCacheProvider));
      // Built before textTracksProvider, which takes the video tracks as input.
      videoTracksProvider = tf.b_2.provider(com.bitmovin.player.core.video.VideoTracksFactory.create(
          sourceIdProvider, playlistComponent.sourceRegistryProvider, segmentConfigProvider,
          offlineContentProvider));
      textTrackConfigProvider = tf.b_2.provider(com.bitmovin.player.core.text.TextTrackConfigFactory.create());
      this.textTracksProvider = tf.b_2.provider(com.bitmovin.player.core.text.TextTracksFactory.create(
          sourceIdProvider, playlistComponent.sourceRegistryProvider, videoTracksProvider, offlineContentProvider,
          textTrackConfigProvider));
      // Takes the track list, audio tracks and text tracks from the lines above. The segment
      // tracker in initialize3 reads it.
      mediaTracksProvider = tf.b_2.provider(com.bitmovin.player.core.segment.MediaTracksFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, trackListProvider, sourceAudioTracksProvider,
          textTracksProvider, playbackSessionProvider));
      // mediaConfigProvider feeds the audio config here, the live synchronizer in initialize2 and
      // the source controller.
      mediaConfigProvider = tf.b_2.provider(com.bitmovin.player.core.media.MediaConfigFactory.create(
          playerComponent.dataSourceConfigProvider));
      audioConfigProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioConfigFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, mediaConfigProvider));
      audioSourceProvider = tf.b_2.provider(com.bitmovin.player.core.audio2.AudioSourceFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider, audioConfigProvider,
          playerComponent.exoPlayerProvider, playbackSessionProvider, playlistComponent.playerDispatcherProvider));
      subtitleSegmentProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SubtitleSegmentFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, textTrackConfigProvider));
      // Needs the source state, media tracks, audio source and subtitle segment providers built
      // above. The live controller in initialize2 takes it.
      mediaSourceProvider = tf.b_2.provider(com.bitmovin.player.core.media.MediaSourceFactory.create(
          sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, playerComponent.exoPlayerProvider,
          sourceStateProvider, mediaTracksProvider, audioSourceProvider, subtitleSegmentProvider,
          playerComponent.deviceInfoProvider, playbackSessionProvider, playlistComponent.playerDispatcherProvider));
      manifestConfigProvider = tf.b_2.provider(com.bitmovin.player.core.manifest.ManifestConfigFactory.create());
      // Uses the player's audioManagerProvider. The codec support and download state factories in
      // initialize2 take it.
      manifestLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.manifest.ManifestLoaderFactory.create(
          playerComponent.audioManagerProvider, sourceScopeProvider));
      // Assigned last in this method but read first in initialize2, by codecInfoProvider.
      dependencyProvider = tf.b_2.provider(DependencyProvider.create());
    }

    /**
     * Calls get on the provider assigned in initialize3 and casts to SourceController.
     */
    @Override
    public SourceController sourceController() {
      return (SourceController) sourceControllerProvider.get();
    }

    /**
     * Assigns both outer references, then runs the three initialize methods in order. initialize2
     * and initialize3 read fields assigned by the earlier steps.
     */
    public SourceComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent, String sourceId,
        com.bitmovin.player.core.scheduling.Scheduler scheduler, SourceLiveConfig liveConfig) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      initialize(sourceId, scheduler, liveConfig);
      initialize2(sourceId, scheduler, liveConfig);
      initialize3(sourceId, scheduler, liveConfig);
    }

    /**
     * Second step of construction. It builds codec support and the manifest, the live
     * synchronization and live controller, quality controllers and the seek chain.
     */
    private void initialize2(String sourceId, com.bitmovin.player.core.scheduling.Scheduler scheduler,
        SourceLiveConfig liveConfig) {
      // Codec info, then codec support. Codec support also needs the manifest loader and offline
      // content from initialize, and manifestProvider takes it.
      codecInfoProvider = tf.b_2.provider(com.bitmovin.player.core.codec.CodecInfoFactory.create(dependencyProvider));
      codecSupportProvider = tf.b_2.provider(com.bitmovin.player.core.codec.CodecSupportFactory.create(
          manifestLoaderProvider, codecInfoProvider, offlineContentProvider));
      downloadStateProvider = tf.b_2.provider(com.bitmovin.player.core.download.DownloadStateFactory.create(
          sourceScopeProvider, manifestLoaderProvider, offlineContentProvider, playlistComponent.timerProvider,
          playerComponent.deviceTimeProvider));
      // The dash provider has no inputs. It must precede latencyConfigProvider and
      // liveSynchronizerProvider, which both take it.
      dashProvider = tf.b_2.provider(DashFactory.create());
      latencyConfigProvider = tf.b_2.provider(com.bitmovin.player.core.latency.LatencyConfigFactory.create(
          dashProvider));
      // Takes sixteen providers across all three scopes. These include downloadState,
      // latencyConfig and codecSupport from this method and liveLatency, manifestFilter and timer
      // from the playlist.
      manifestProvider = tf.b_2.provider(com.bitmovin.player.core.manifest.ManifestFactory.create(sourceIdProvider,
          sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider,
          playlistComponent.sourceRegistryProvider, playerComponent.playerConfigProvider,
          playerComponent.exoPlayerProvider, playerComponent.deviceTimeProvider, offlineContentProvider,
          manifestConfigProvider, codecSupportProvider, downloadStateProvider,
          playlistComponent.manifestFilterProvider, playlistComponent.timerProvider, latencyConfigProvider,
          playlistComponent.liveLatencyProvider));
      // Worker, executor and handler are built separately because, besides feeding
      // taskRunnerProvider, the quality controllers and the seek handler below each take one of
      // them directly.
      workerProvider = tf.b_2.provider(WorkerFactory.create());
      executorProvider = tf.b_2.provider(ExecutorFactory.create());
      handlerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.HandlerFactory.create());
      taskRunnerProvider = tf.b_2.provider(com.bitmovin.player.core.factories.TaskRunnerFactory.create(
          workerProvider, executorProvider, handlerProvider));
      liveDisplayProvider = tf.b_2.provider(com.bitmovin.player.core.timeshift.LiveDisplayFactory.create(
          playerComponent.contextProvider, playerComponent.playerConfigProvider,
          playerComponent.displayInfoProvider));
      // Stores liveConfig in sourceLiveConfigProvider and passes the same object, cast to tf.c_2,
      // to the live synchronizer. The source controller in initialize3 reads the field.
      tf.c_2 sourceLiveConfigFactory = (tf.c_2) (sourceLiveConfigProvider = tf.d_2.create(liveConfig));
      liveSynchronizerProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveSynchronizerFactory.create(
          playerComponent.dataSourceConfigProvider, sourceLiveConfigFactory, playerComponent.latencyControlProvider,
          mediaConfigProvider, dashProvider, playbackSessionProvider));
      latencyEstimatorProvider = tf.b_2.provider(
          com.bitmovin.player.core.live.LatencyEstimatorFactory.create());
      latencyCorrectionProvider = tf.b_2.provider(com.bitmovin.player.core.timeshift.LatencyCorrectionFactory.create(
          offlineContentProvider, playerComponent.exoPlayerProvider, latencyEstimatorProvider));
      segmentTimelineProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentTimelineFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, playbackSessionProvider));
      loadErrorPolicyProvider = tf.b_2.provider(com.bitmovin.player.core.exoplayer.LoadErrorPolicyFactory.create(
          playerComponent.playerConfigProvider));
      // Combines ten providers with a direct SystemClockFactory.create() value. All providers it
      // takes are assigned above or in initialize, including mediaSourceProvider.
      liveControllerProvider = tf.b_2.provider(com.bitmovin.player.core.timeshift.LiveControllerFactory.create(
          sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.mainHandlerProvider,
          playlistComponent.sourceRegistryProvider, mediaSourceProvider, liveDisplayProvider,
          liveSynchronizerProvider, latencyCorrectionProvider, segmentTimelineProvider, loadErrorPolicyProvider,
          com.bitmovin.player.core.clock.SystemClockFactory.create(), sourceEventEmitterProvider,
          playerComponent.exoPlayerProvider));
      trackSelectionProvider = tf.b_2.provider(com.bitmovin.player.core.track.TrackSelectionFactory.create(
          sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider));
      videoQualityControllerProvider = tf.b_2.provider(
          com.bitmovin.player.core.quality.VideoQualityControllerFactory.create(sourceScopeProvider, sourceIdProvider,
              sourceEventEmitterProvider, playbackSessionProvider, playerComponent.exoPlayerProvider,
              handlerProvider));
      audioQualityControllerProvider = tf.b_2.provider(
          com.bitmovin.player.core.quality.AudioQualityControllerFactory.create(sourceIdProvider, sourceScopeProvider,
              sourceEventEmitterProvider, playbackSessionProvider, playerComponent.exoPlayerProvider,
              workerProvider));
      // The seek timer comes from the playlist's timerProvider. Together with the seek config it
      // feeds the seek policy, which seekHandlerProvider needs along with executorProvider.
      seekTimerProvider = tf.b_2.provider(com.bitmovin.player.core.seeking.SeekTimerFactory.create(
          playlistComponent.timerProvider));
      seekConfigProvider = tf.b_2.provider(com.bitmovin.player.core.seeking.SeekConfigFactory.create());
      seekPolicyProvider = tf.b_2.provider(com.bitmovin.player.core.seeking.SeekPolicyFactory.create(
          seekTimerProvider, seekConfigProvider));
      seekHandlerProvider = tf.b_2.provider(com.bitmovin.player.core.seeking.SeekHandlerFactory.create(
          sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider,
          playerComponent.exoPlayerProvider, executorProvider, seekPolicyProvider, offlineContentProvider));
    }

    /**
     * Final step of construction. It builds the per-source track, segment, DRM and metadata
     * providers, then the source controller, which takes nearly all of them.
     */
    private void initialize3(String sourceId, com.bitmovin.player.core.scheduling.Scheduler scheduler,
        SourceLiveConfig liveConfig) {
      liveStreamProvider = tf.b_2.provider(com.bitmovin.player.core.live.LiveStreamFactory.create(sourceIdProvider,
          sourceEventEmitterProvider, playbackSessionProvider, playerComponent.exoPlayerProvider));
      drmSourceProvider = tf.b_2.provider(com.bitmovin.player.core.drm.DrmSourceFactory.create(sourceIdProvider,
          sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider,
          playerComponent.exoPlayerProvider));
      // Reads the player's drmManagerProvider and the playlist's emitter and registry rather than
      // the source emitter.
      mediaDrmProvider = tf.b_2.provider(com.bitmovin.player.core.media.MediaDrmFactory.create(sourceIdProvider,
          playerComponent.playerConfigProvider, playlistComponent.playlistEventEmitterProvider,
          playlistComponent.sourceRegistryProvider, playerComponent.drmManagerProvider, playbackSessionProvider));
      // The audio codec feeds the audio decoder, which the source controller takes.
      audioCodecProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioCodecFactory.create(sourceIdProvider,
          sourceEventEmitterProvider, playerComponent.mediaCodecSelectorProvider));
      audioDecoderProvider = tf.b_2.provider(com.bitmovin.player.core.audio.AudioDecoderFactory.create(
          sourceEventEmitterProvider, audioCodecProvider));
      segmentEventProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentEventFactory.create(
          sourceIdProvider, sourceEventEmitterProvider));
      // Needs mediaTracksProvider from initialize.
      segmentTrackerProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentTrackerFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, mediaTracksProvider, playerComponent.exoPlayerProvider));
      trackChangeProvider = tf.b_2.provider(com.bitmovin.player.core.track.TrackChangeFactory.create(
          sourceEventEmitterProvider, playbackSessionProvider, playerComponent.deviceInfoProvider,
          sourceScopeProvider));
      audioTrackSelectionProvider = tf.b_2.provider(
          com.bitmovin.player.core.audiotrack.AudioTrackSelectionFactory.create(sourceScopeProvider,
              sourceEventEmitterProvider, playbackSessionProvider));
      audioTrackChangeProvider = tf.b_2.provider(com.bitmovin.player.core.audiotrack.AudioTrackChangeFactory.create(
          sourceEventEmitterProvider, playbackSessionProvider, playerComponent.deviceInfoProvider,
          sourceScopeProvider));
      audioTrackEventProvider = tf.b_2.provider(com.bitmovin.player.core.audiotrack.AudioTrackEventFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider));
      textTrackSelectionProvider = tf.b_2.provider(com.bitmovin.player.core.text.TextTrackSelectionFactory.create(
          sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider));
      textTrackEventProvider = tf.b_2.provider(com.bitmovin.player.core.text.TextTrackEventFactory.create(
          sourceScopeProvider, sourceEventEmitterProvider, playbackSessionProvider));
      textTrackChangeProvider = tf.b_2.provider(com.bitmovin.player.core.text.TextTrackChangeFactory.create(
          sourceEventEmitterProvider, playerComponent.deviceInfoProvider, sourceScopeProvider));
      videoTrackEventProvider = tf.b_2.provider(com.bitmovin.player.core.video.VideoTrackEventFactory.create(
          sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider));
      segmentSourceProvider = tf.b_2.provider(com.bitmovin.player.core.segment.SegmentSourceFactory.create(
          sourceIdProvider, sourceScopeProvider, playlistComponent.sourceRegistryProvider, sourceEventEmitterProvider,
          playbackSessionProvider, playerComponent.exoPlayerProvider));
      // The metadata config is built from the playlist's adControllerProvider, so metadata
      // handling reaches into the playlist's ad control.
      metadataConfigProvider = tf.b_2.provider(com.bitmovin.player.core.metadata.MetadataConfigFactory.create(
          playlistComponent.adControllerProvider));
      metadataProvider = tf.b_2.provider(com.bitmovin.player.core.metadata.MetadataFactory.create(sourceIdProvider,
          sourceScopeProvider, sourceEventEmitterProvider, playerComponent.exoPlayerProvider,
          playerComponent.playerConfigProvider, metadataConfigProvider));
      vrSourceProvider = tf.b_2.provider(com.bitmovin.player.core.renderer.VrSourceFactory.create(sourceScopeProvider,
          sourceEventEmitterProvider, playbackSessionProvider));
      drmSessionProvider = tf.b_2.provider(com.bitmovin.player.core.drm.DrmSessionFactory.create(sourceIdProvider,
          sourceEventEmitterProvider, playbackSessionProvider, playerComponent.exoPlayerProvider,
          playerComponent.drmManagerProvider, playlistComponent.sourceRegistryProvider, sourceScopeProvider));
      // Takes thirty-five providers, including sourceLiveConfigProvider from initialize2 and
      // castThumbnailProvider from the playlist. It must be the last assignment, since several of
      // its inputs are built just above.
      sourceControllerProvider = tf.b_2.provider(SourceControllerFactory.create(playerComponent.exoPlayerProvider,
          sourceEventEmitterProvider, playlistComponent.castThumbnailProvider, liveSourceProvider,
          mediaSourceProvider, manifestProvider, taskRunnerProvider, liveControllerProvider, trackSelectionProvider,
          videoQualityControllerProvider, audioQualityControllerProvider, seekHandlerProvider, liveStreamProvider,
          drmSourceProvider, mediaDrmProvider, mediaConfigProvider, audioDecoderProvider, segmentTimelineProvider,
          segmentEventProvider, segmentTrackerProvider, trackChangeProvider, audioTrackSelectionProvider,
          audioTrackChangeProvider, audioTrackEventProvider, textTrackConfigProvider, textTrackSelectionProvider,
          textTrackEventProvider, textTrackChangeProvider, videoTrackEventProvider, offlineContentProvider,
          segmentSourceProvider, sourceLiveConfigProvider, metadataProvider, vrSourceProvider, drmSessionProvider));
    }
  }

  /** Scope of ad playback inside a playlist. */
  public static final class AdComponent implements com.bitmovin.player.core.injection.AdSubcomponent {
    /**
     * One set of ad providers per AdComponent. Each create call on AdComponentFactory builds a new
     * component with new provider fields, while the player and playlist fields it reads stay
     * shared.
     */
    tf.f_2 adViewContextProvider;
    tf.f_2 adSourceFactoryProvider;
    tf.f_2 adPodProvider;
    tf.f_2 adEventProvider;
    tf.f_2 adLoaderProvider;
    tf.f_2 adErrorProvider;
    tf.f_2 adSettingsProvider;
    tf.f_2 adTrackingProvider;
    tf.f_2 adPlayerControllerProvider;
    tf.f_2 adOverlayProvider;
    tf.f_2 adQueueProvider;
    tf.f_2 adPlayerProvider;
    private final AdComponent self = this;
    private final PlayerComponent playerComponent;
    private final PlaylistComponent playlistComponent;

    /**
     * The outer references must be set before initialize, which reads
     * playlistComponent.adCoordinatorProvider. That field is assigned only at the end of the
     * PlaylistComponent constructor.
     */
    public AdComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      initialize();
    }

    /**
     * Builds the ad view context and source factory. It then builds the pod, event, loader, error,
     * settings and tracking chain, and finally the player controller, overlay and queue that
     * adPlayerProvider takes.
     */
    private void initialize() {
      // Uses the player's adContainerProvider, which AdContainerFactory built from the player's
      // ads source provider.
      adViewContextProvider = tf.b_2.provider(ContextProvider.create(playerComponent.contextProvider,
          playerComponent.adContainerProvider, playerComponent.uiHandlerProvider));
      adSourceFactoryProvider = tf.b_2.provider(SourceFactoryProvider.create(playerComponent.adContainerProvider,
          playerComponent.scopeProvider, playlistComponent.adCoordinatorProvider));
      // adPodProvider and adEventProvider must precede adLoaderProvider, which takes both.
      adPodProvider = tf.b_2.provider(AdPodFactory.create(playerComponent.scopeProvider));
      adEventProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdEventFactory.create(
          playerComponent.scopeProvider));
      adLoaderProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdLoaderFactory.create(
          playerComponent.adContainerProvider, playerComponent.scopeProvider, playlistComponent.adCoordinatorProvider,
          adPodProvider, adEventProvider));
      adErrorProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdErrorFactory.create(adEventProvider));
      adSettingsProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdSettingsFactory.create(
          playerComponent.playerConfigProvider));
      // Combines adEvent, adError and adSettings from just above. The player controller takes the
      // result.
      adTrackingProvider = tf.b_2.provider(TripleProviderFactory.create(adEventProvider, adErrorProvider,
          adSettingsProvider));
      // Takes eleven providers; adLoader, adSourceFactory, adEvent, adError and adTracking come
      // from this method.
      adPlayerControllerProvider = tf.b_2.provider(PlayerControllerProvider.create(
          playlistComponent.playlistEventEmitterProvider, playerComponent.scopeProvider,
          playlistComponent.playlistScopeProvider, playerComponent.playerConfigProvider, adLoaderProvider,
          adSourceFactoryProvider, playerComponent.uiHandlerProvider, adEventProvider, adErrorProvider,
          adTrackingProvider, playlistComponent.sourceRegistryProvider));
      adOverlayProvider = tf.b_2.provider(com.bitmovin.player.core.factories.AdOverlayFactory.create(
          playerComponent.adContainerProvider, playlistComponent.playbackSpeedProvider,
          playerComponent.uiHandlerProvider));
      adQueueProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdQueueFactory.create(
          playlistComponent.playlistScopeProvider, adEventProvider, playerComponent.scopeProvider));
      // The last assignment. It takes the overlay and queue built just above and the playlist's
      // adCoordinatorProvider.
      adPlayerProvider = tf.b_2.provider(com.bitmovin.player.core.ads2.AdPlayerFactory.create(
          playerComponent.adContainerProvider, adViewContextProvider, adSourceFactoryProvider, adLoaderProvider,
          adPlayerControllerProvider, adEventProvider, adOverlayProvider, playlistComponent.adCoordinatorProvider,
          adQueueProvider));
    }

    /**
     * Calls get on adPlayerProvider and casts to AdPlayer.
     */
    @Override
    public com.bitmovin.player.core.ads2.AdPlayer adPlayer() {
      return (com.bitmovin.player.core.ads2.AdPlayer) adPlayerProvider.get();
    }
  }

  /**
   * Binds one player and one playlist. Every SourceComponent it creates shares both outer scopes.
   */
  public static final class SourceComponentFactory implements SourceSubcomponent.Factory {
    private final PlayerComponent playerComponent;
    private final PlaylistComponent playlistComponent;

    /**
     * Private, so within this file only PlaylistComponent.sourceComponentFactory creates one.
     */
    private SourceComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }

    /**
     * Rejects null for any of the three arguments before building, using the same getClass idiom
     * as PlayerFactory. It then returns a new SourceComponent on each call.
     */
    @Override
    public SourceSubcomponent create(String sourceId, com.bitmovin.player.core.scheduling.Scheduler scheduler,
        SourceLiveConfig liveConfig) {
      sourceId.getClass();
      scheduler.getClass();
      liveConfig.getClass();
      return new SourceComponent(playerComponent, playlistComponent, sourceId, scheduler, liveConfig);
    }
  }

  /**
   * Returned by the anonymous provider in PlaylistComponent.initialize2. Each create call builds a
   * separate AdComponent over the same player and playlist.
   */
  public static final class AdComponentFactory implements com.bitmovin.player.core.injection.AdSubcomponent.Factory {
    private final PlayerComponent playerComponent;
    private final PlaylistComponent playlistComponent;

    private AdComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }

    /**
     * Takes no arguments. All inputs come from the two outer components.
     */
    @Override
    public com.bitmovin.player.core.injection.AdSubcomponent create() {
      return new AdComponent(playerComponent, playlistComponent);
    }
  }

  /**
   * Returned by PlayerComponent.playlistFactory. It keeps only the player reference, because each
   * playlist brings its own config.
   */
  public static final class PlaylistComponentFactory implements LiveEntry.Factory {
    private final PlayerComponent playerComponent;

    private PlaylistComponentFactory(PlayerComponent playerComponent) {
      this.playerComponent = playerComponent;
    }

    /**
     * After rejecting a null config, creates a new CacheModule for each playlist. The cache
     * provider of one playlist is therefore not shared with another playlist under the same
     * player.
     */
    @Override
    public LiveEntry create(PlaylistConfig playlistConfig) {
      playlistConfig.getClass();
      return new PlaylistComponent(playerComponent, new CacheModule(), playlistConfig);
    }
  }
}
