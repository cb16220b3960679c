/*
 * Builds the player's object graph in four nested scopes: one PlayerComponent per player, one
 * PlaylistComponent per PlaylistConfig, one SourceComponent per source id, and
 * PlayerSessionComponent instances made through the session factory provider that the playlist
 * scope hands to AdManagerFactory. Each scope keeps one tf.f_2 field per dependency. Its
 * constructor assigns these fields through a fixed sequence of init methods, and each create call
 * receives fields already set above it, either in the same scope or in a parent. Child scopes read
 * their parents' package-private fields directly, so one parent's field values reach every child
 * built from it. Callers go createFactory, PlayerComponentFactory.create, playlistFactory and
 * sourceFactory, then take results from get() on a scope's provider fields.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.ads3.AdPlaybackFactory;
import com.bitmovin.player.core.ads2.AdManagerFactory;
import com.bitmovin.player.core.ads2.AdManagerProvider;
import com.bitmovin.player.core.ads.AdPlaybackManagerFactory;
import com.bitmovin.player.core.ads.AdPlayerFactory;
import com.bitmovin.player.core.ads2.AdRequestFactory;
import com.bitmovin.player.core.ads2.AdSourceFactory;
import com.bitmovin.player.core.ads.AdSourceStateFactory;
import com.bitmovin.player.core.ads.CancellationBagFactory;
import com.bitmovin.player.core.factories.ConfigBoundStoreFactory;
import com.bitmovin.player.core.ads.PlaybackManager;
import com.bitmovin.player.core.ads.SourceProvider;
import com.bitmovin.player.core.ads2.AdBreakFactory;
import com.bitmovin.player.core.adscheduling.AdBreakMapperFactory;
import com.bitmovin.player.core.adscheduling.AdBreakParserFactory;
import com.bitmovin.player.core.adscheduling.AdContextFactory;
import com.bitmovin.player.core.adscheduling.AdListenerFactory;
import com.bitmovin.player.core.adscheduling.AdScheduleFactory;
import com.bitmovin.player.core.ads2.AdSchedulerFactory;
import com.bitmovin.player.core.adtracking.AdTrackingFactory;
import com.bitmovin.player.core.network2.AssetListLoaderFactory;
import com.bitmovin.player.core.audio.AudioEventFactory;
import com.bitmovin.player.core.audio.AudioSelectorFactory;
import com.bitmovin.player.core.audio.AudioStateFactory;
import com.bitmovin.player.core.audio.AudioTrackFactory;
import com.bitmovin.player.core.audio.AudioTrackListFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.buffer.BufferLevelFactory;
import com.bitmovin.player.core.buffer.PlaybackSessionProvider;
import com.bitmovin.player.core.casting.CastControllerFactory;
import com.bitmovin.player.core.casting.CastSessionFactory;
import com.bitmovin.player.core.casting.CastStateFactory;
import com.bitmovin.player.core.util.ClockSourceProvider;
import com.bitmovin.player.core.util.PlayerClockProvider;
import com.bitmovin.player.core.util.QueueProvider;
import com.bitmovin.player.core.clock.SystemClockFactory;
import com.bitmovin.player.core.companion.CompanionAdFactory;
import com.bitmovin.player.core.companion.CompanionAdLoaderFactory;
import com.bitmovin.player.core.dash.DashManifestFactory;
import com.bitmovin.player.core.dash.DashSourceProvider;
import com.bitmovin.player.core.drm.DrmCallbackProvider;
import com.bitmovin.player.core.drm.DrmControllerFactory;
import com.bitmovin.player.core.drm.DrmLoaderProvider;
import com.bitmovin.player.core.drm.DrmSessionFactory;
import com.bitmovin.player.core.drmsession.DrmManagerProvider;
import com.bitmovin.player.core.errors.ErrorResourcesFactory;
import com.bitmovin.player.core.deficiency.ErrorSenderFactory;
import com.bitmovin.player.core.deficiency.PlayerErrorHandlerFactory;
import com.bitmovin.player.core.errors.SourceErrorHandlerFactory;
import com.bitmovin.player.core.eventbus.PlaylistEventEmitterFactory;
import com.bitmovin.player.core.playback.RegistryFactory;
import com.bitmovin.player.core.eventbus.SourceEventEmitterFactory;
import com.bitmovin.player.core.eventbus.SourceTagFactory;
import com.bitmovin.player.core.playback.StateProvider;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerSettingsFactory;
import com.bitmovin.player.core.exoplayer.PlayerCoreFactory;
import com.bitmovin.player.core.exoplayer.PlayerFactory;
import com.bitmovin.player.core.exoplayer.PlayerStateFactory;
import com.bitmovin.player.core.factories.AdComponentsFactory;
import com.bitmovin.player.core.factories.AdConfigFactory;
import com.bitmovin.player.core.factories.AdConfigurationFactory;
import com.bitmovin.player.core.factories.AdRequesterFactory;
import com.bitmovin.player.core.factories.AdScheduleConfigFactory;
import com.bitmovin.player.core.factories.AdTrackingConfigFactory;
import com.bitmovin.player.core.factories.AdTransactorFactory;
import com.bitmovin.player.core.factories.AdsProvider;
import com.bitmovin.player.core.factories.AnalyticsProvider;
import com.bitmovin.player.core.factories.AndroidSystemProvider;
import com.bitmovin.player.core.factories.AssetManagerFactory;
import com.bitmovin.player.core.factories.BufferProvider;
import com.bitmovin.player.core.factories.ConfigStoreFactory;
import com.bitmovin.player.core.factories.ContextConfigFactory;
import com.bitmovin.player.core.factories.ContextProvider;
import com.bitmovin.player.core.factories.ContextStoreFactory;
import com.bitmovin.player.core.factories.ControllerProvider;
import com.bitmovin.player.core.factories.CoroutineScopeFactory;
import com.bitmovin.player.core.factories.DashParserFactory;
import com.bitmovin.player.core.factories.DrmProvider;
import com.bitmovin.player.core.factories.ExecutorFactory;
import com.bitmovin.player.core.factories.FiveInputStoreFactory;
import com.bitmovin.player.core.factories.HandlerFactory;
import com.bitmovin.player.core.factories.LoadNotifierFactory;
import com.bitmovin.player.core.factories.LoaderProvider;
import com.bitmovin.player.core.factories.LooperFactory;
import com.bitmovin.player.core.factories.ManagerFactory;
import com.bitmovin.player.core.factories.ManagerFactoryProvider;
import com.bitmovin.player.core.factories.MetricsConfigFactory;
import com.bitmovin.player.core.factories.MilestoneQueueStoreFactory;
import com.bitmovin.player.core.factories.NetworkProvider;
import com.bitmovin.player.core.factories.PlaybackModule;
import com.bitmovin.player.core.factories.PlaybackTimeFactory;
import com.bitmovin.player.core.factories.PlayerModule;
import com.bitmovin.player.core.factories.PlayerStoreFactory;
import com.bitmovin.player.core.factories.PlaylistStoreFactory;
import com.bitmovin.player.core.factories.RendererProvider;
import com.bitmovin.player.core.factories.SchedulerFactory;
import com.bitmovin.player.core.factories.ScopeStoreFactory;
import com.bitmovin.player.core.factories.SessionProvider;
import com.bitmovin.player.core.factories.SharedPreferencesFactory;
import com.bitmovin.player.core.factories.SourceFactoryProvider;
import com.bitmovin.player.core.factories.SourceFeatureProvider;
import com.bitmovin.player.core.factories.SubtitleProvider;
import com.bitmovin.player.core.factories.TripleProviderFactory;
import com.bitmovin.player.core.factories.TripleSourceFactory;
import com.bitmovin.player.core.factories.VrRendererProvider;
import com.bitmovin.player.core.factories.WorkerFactory;
import com.bitmovin.player.core.drm2.DrmFormatsFactory;
import com.bitmovin.player.core.ima.ImaAdPlayerFactory;
import com.bitmovin.player.core.ima.ImaEventFactory;
import com.bitmovin.player.core.ima.ImaLoaderFactory;
import com.bitmovin.player.core.ima.ImaScopeFactory;
import com.bitmovin.player.core.ima.ImaSettingsFactory;
import com.bitmovin.player.core.ima.LocalPlayer;
import com.bitmovin.player.core.interstitials.InterstitialFactory;
import com.bitmovin.player.core.interstitials.InterstitialSchedulerFactory;
import com.bitmovin.player.core.interstitials.InterstitialWorkerFactory;
import com.bitmovin.player.core.latency.LatencyConfigFactory;
import com.bitmovin.player.core.latency.LatencyControllerFactory;
import com.bitmovin.player.core.licensing.PermissionFactory;
import com.bitmovin.player.core.lifecycle.PlayerLifecycleFactory;
import com.bitmovin.player.core.listeners.ListenerRegistryFactory;
import com.bitmovin.player.core.live.LiveControllerFactory;
import com.bitmovin.player.core.live.LiveDrmFactory;
import com.bitmovin.player.core.live.LiveLatencyFactory;
import com.bitmovin.player.core.live.LiveSourceFactory;
import com.bitmovin.player.core.live.LiveStateFactory;
import com.bitmovin.player.core.live.LiveStreamFactory;
import com.bitmovin.player.core.live.LiveTimelineFactory;
import com.bitmovin.player.core.live.LiveWindowFactory;
import com.bitmovin.player.core.live.SessionProviderFactory;
import com.bitmovin.player.core.live.TimeshiftControllerProvider;
import com.bitmovin.player.core.live.TrackSynchronizerFactory;
import com.bitmovin.player.core.mediasource.DashMediaSourceFactory;
import com.bitmovin.player.core.mediasource.MediaSourceContextFactory;
import com.bitmovin.player.core.mediasource.MediaSourceErrorFactory;
import com.bitmovin.player.core.mediasource.MediaSourceFactory;
import com.bitmovin.player.core.mediasource.MediaSourceRegistryFactory;
import com.bitmovin.player.core.metrics.MetricsCollectorFactory;
import com.bitmovin.player.core.network.NetworkMonitorFactory;
import com.bitmovin.player.core.vr2.DefaultOrientationControllerProvider;
import com.bitmovin.player.core.parsing.ManifestParsingFactory;
import com.bitmovin.player.core.periods.ReadingPeriodListFactory;
import com.bitmovin.player.core.periods.ReadingPeriodsFactory;
import com.bitmovin.player.core.playback.PlaybackFactory;
import com.bitmovin.player.core.quality.QualityAssetFactory;
import com.bitmovin.player.core.quality.QualityControllerFactory;
import com.bitmovin.player.core.quality.QualityListFactory;
import com.bitmovin.player.core.quality.QualityStateFactory;
import com.bitmovin.player.core.resolver.ResolvedSourceFactory;
import com.bitmovin.player.core.retry.ResolverFactory;
import com.bitmovin.player.core.resolver.ResolverStateFactory;
import com.bitmovin.player.core.scope.PlaylistScopeFactory;
import com.bitmovin.player.core.scope.ScopedQueueFactory;
import com.bitmovin.player.core.scope.SourceScopeFactory;
import com.bitmovin.player.core.seeking.SeekingFactory;
import com.bitmovin.player.core.source.AccumulatorFactory;
import com.bitmovin.player.core.source2.ConfigFactory;
import com.bitmovin.player.core.source2.LicenseKeyHolder;
import com.bitmovin.player.core.source.LicenseKeyProvider;
import com.bitmovin.player.core.source.LiveManager;
import com.bitmovin.player.core.source.LiveManagerFactory;
import com.bitmovin.player.core.source.MixtapeMetadataMapper;
import com.bitmovin.player.core.source.PlaylistManager;
import com.bitmovin.player.core.source.PlaylistManagerFactory;
import com.bitmovin.player.core.source.SeekTargetFactory;
import com.bitmovin.player.core.source.SessionFactory;
import com.bitmovin.player.core.source2.SourceConfigFactory;
import com.bitmovin.player.core.source.SourceDataFactory;
import com.bitmovin.player.core.source.SourceErrorFactory;
import com.bitmovin.player.core.source.SourceFactory;
import com.bitmovin.player.core.source.SourceFactoryBuilder;
import com.bitmovin.player.core.source.SourceLoadingFactory;
import com.bitmovin.player.core.source.SourceManagerFactory;
import com.bitmovin.player.core.source.SourceServicesFactory;
import com.bitmovin.player.core.source.SourceStoreProvider;
import com.bitmovin.player.core.source.SourceTimelineFactory;
import com.bitmovin.player.core.source.SourceTimingFactory;
import com.bitmovin.player.core.state.PlayerCoreStateFactory;
import com.bitmovin.player.core.state.SourceCoreStateFactory;
import com.bitmovin.player.core.state.SourceLoadStateFactory;
import com.bitmovin.player.core.state.SourceStateEventFactory;
import com.bitmovin.player.core.state.SourceStateFactory;
import com.bitmovin.player.core.state.SourceStateMachineFactory;
import com.bitmovin.player.core.state.SourceStateStoreFactory;
import com.bitmovin.player.core.state.StateStoreFactory;
import com.bitmovin.player.core.storage.OfflineStorageFactory;
import com.bitmovin.player.core.subtitles.SubtitleEventFactory;
import com.bitmovin.player.core.subtitles.SubtitleSelectionFactory;
import com.bitmovin.player.core.subtitles.SubtitleSelectorFactory;
import com.bitmovin.player.core.subtitle2.SubtitleSourceFactory;
import com.bitmovin.player.core.subtitles.SubtitleStateFactory;
import com.bitmovin.player.core.subtitles.SubtitleTrackFactory;
import com.bitmovin.player.core.threading.HandlerProviderFactory;
import com.bitmovin.player.core.events.LoadListener;
import com.bitmovin.player.core.thumbnails.ThumbnailConfigFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailFactory;
import com.bitmovin.player.core.timeline.TimelineDrmFactory;
import com.bitmovin.player.core.timeline.TimelineFactory;
import com.bitmovin.player.core.timeline.TimelineManagerFactory;
import com.bitmovin.player.core.timeline.TimelineSessionFactory;
import com.bitmovin.player.core.timer.TimerController;
import com.bitmovin.player.core.timer.TimerProvider;
import com.bitmovin.player.core.timeshift.SourceTimeshiftFactory;
import com.bitmovin.player.core.timeshift.TimeshiftClockFactory;
import com.bitmovin.player.core.timeshift.TimeshiftFactory;
import com.bitmovin.player.core.timeshift.TimeshiftStateFactory;
import com.bitmovin.player.core.timeshift.TimeshiftTrackFactory;
import com.bitmovin.player.core.abr.AdAwareTrackSelectorFactory;
import com.bitmovin.player.core.abr.TrackSelectionParametersProvider;
import com.bitmovin.player.core.trackselection.TrackSelectionRegistryFactory;
import com.bitmovin.player.core.trackselection.TrackSelectionStateFactory;
import com.bitmovin.player.core.tracks.MediaTrackFactory;
import com.bitmovin.player.core.tracks.TrackControllerFactory;
import com.bitmovin.player.core.tracks.TrackEventFactory;
import com.bitmovin.player.core.tracks.TrackListFactory;
import com.bitmovin.player.core.tracks.TrackManagerFactory;
import com.bitmovin.player.core.tracks.TrackRegistryFactory;
import com.bitmovin.player.core.tracks.TrackSelectionEventFactory;
import com.bitmovin.player.core.tracks.TrackSessionFactory;
import com.bitmovin.player.core.tracks.TrackSyncFactory;
import com.bitmovin.player.core.trickplay.TrickPlayClockFactory;
import com.bitmovin.player.core.trickplay.TrickPlayConfigFactory;
import com.bitmovin.player.core.trickplay.TrickPlayControllerFactory;
import com.bitmovin.player.core.trickplay.TrickPlayStateFactory;
import com.bitmovin.player.core.video.VideoEventFactory;
import com.bitmovin.player.core.video.VideoQualityFactory;
import com.bitmovin.player.core.quality2.VideoTrackFactory;
import com.bitmovin.player.core.vr.VrControllerFactory;
import com.bitmovin.player.core.vr.VrRendererHolderFactory;
import com.bitmovin.player.core.vr.VrSourceFactory;

import java.util.Objects;

/**
 * Dependency graph wiring the player, playlist, source and playback manager scopes.
 */
public abstract class PlayerComponentGraph {

  /**
   * Public entry point to the graph. It returns a new PlayerComponentFactory on each call, and
   * nothing is wired until that factory's create runs.
   */
  public static PlayerInstance.PlayerInstanceFactory createFactory() {
    return new PlayerComponentFactory();
  }

  /**
   * Stateless factory for the top scope. Each create call yields an independent PlayerComponent
   * with its own provider fields.
   */
  public static final class PlayerComponentFactory implements PlayerInstance.PlayerInstanceFactory {
    /**
     * Private, so only code inside PlayerComponentGraph can construct it, which in this file means
     * createFactory.
     */
    private PlayerComponentFactory() {
    }

    @Override
    public PlayerInstance create(Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exoPlayerConfig) {
      // All four arguments are checked before any wiring starts. A null argument throws
      // NullPointerException, so no partly built PlayerComponent is ever created.
      Objects.requireNonNull(context);
      Objects.requireNonNull(config);
      Objects.requireNonNull(licenseKeyHolder);
      Objects.requireNonNull(exoPlayerConfig);
      // A fresh AndroidSystemProvider and PlaybackModule are made per player. Two players created
      // from the same factory therefore never receive the same instances of these two helpers.
      return new PlayerComponent(new AndroidSystemProvider(), new PlaybackModule(), context, config,
          licenseKeyHolder, exoPlayerConfig);
    }
  }

  /** Player-wide scope. */
  public static final class PlayerComponent implements PlayerInstance {
    /**
     * Holds this so that playlistFactory can hand the player scope down to
     * PlaylistComponentFactory.
     */
    private final PlayerComponent self = this;

    /**
     * The only route by which the PlayerConfig argument reaches the graph. The playlist, source
     * and session scopes all read this field as well as the player scope.
     */
    tf.f_2 playerConfigProvider;

    /**
     * Root of the chain contextProvider → looperProvider → handlerProvider →
     * handlerProviderProvider, and also passed to many other factories that need the Android
     * Context.
     */
    tf.f_2 contextProvider;

    tf.f_2 looperProvider;

    /**
     * Besides feeding handlerProviderProvider, this field itself goes to PlaybackFactory,
     * NetworkMonitorFactory in the playlist scope and MediaSourceFactory in the source scope.
     */
    tf.f_2 handlerProvider;

    /**
     * Built only from handlerProvider, and passed to more factories across all four scopes than
     * almost any other field. It must be assigned before any field that lists it as an input.
     */
    tf.f_2 handlerProviderProvider;

    tf.f_2 stateProvider;

    tf.f_2 configStoreProvider;

    /**
     * Combines stateProvider and configStoreProvider. It feeds the state store, config-bound
     * store, core player, source store and context store, and the playlist scope's event emitter
     * and track selection registry.
     */
    tf.f_2 registryProvider;

    /**
     * Built from the context and player config. It is read by the permission, timer controller,
     * DRM loader and playback factories here, and by several live, timing, track and media-source
     * factories in the child scopes.
     */
    tf.f_2 sessionProvider;

    tf.f_2 errorResourcesProvider;

    /**
     * Error chain: errorResourcesProvider → playerErrorHandlerProvider → errorSenderProvider. Each
     * SourceComponent also builds its own sourceErrorHandlerProvider on top of this handler.
     */
    tf.f_2 playerErrorHandlerProvider;

    tf.f_2 errorSenderProvider;

    tf.f_2 coroutineScopeProvider;

    /**
     * Start of the scope chain: coroutineScopeProvider → scopeStoreProvider → each playlist's
     * playlistScopeProvider → each source's sourceScopeProvider.
     */
    tf.f_2 scopeStoreProvider;

    tf.f_2 licenseKeyHolderProvider;

    tf.f_2 licenseKeyProvider;

    /**
     * Permission wiring takes six inputs: scope store, handler provider, license key holder,
     * session, error sender and license key. All of them must be assigned earlier in
     * initCoreModules.
     */
    tf.f_2 permissionProvider;

    tf.f_2 stateStoreProvider;

    /**
     * Built from no inputs, then shared by the config-bound store, the playlist's ad manager and
     * ad player, and the session scope's context, components and manager factory.
     */
    tf.f_2 managerProvider;

    tf.f_2 configBoundStoreProvider;

    tf.f_2 trackSelectionParametersProvider;

    tf.f_2 adAwareTrackSelectorProvider;

    /**
     * Built from no inputs. The same field feeds the core player here, playerCoreStateProvider in
     * each playlist and sourceCoreStateProvider in each source.
     */
    tf.f_2 playerCoreProvider;

    tf.f_2 readingPeriodListProvider;

    tf.f_2 readingPeriodsProvider;

    tf.f_2 playerStateProvider;

    tf.f_2 exoPlayerConfigProvider;

    tf.f_2 playerLifecycleProvider;

    tf.f_2 contextConfigProvider;

    tf.f_2 resolverProvider;

    /**
     * Core player built from twelve providers in initServiceModules. Nearly every playlist- and
     * source-level factory that touches playback receives this field.
     */
    tf.f_2 corePlayerProvider;

    tf.f_2 timerProvider;

    tf.f_2 timerControllerProvider;

    tf.f_2 sourceStoreProvider;

    tf.f_2 drmCallbackProvider;

    tf.f_2 orientationControllerProvider;

    tf.f_2 vrRendererProvider;

    tf.f_2 vrRendererHolderProvider;

    tf.f_2 vrControllerProvider;

    tf.f_2 castSessionProvider;

    tf.f_2 playbackSessionProvider;

    tf.f_2 sourceProvider;

    tf.f_2 contextStoreProvider;

    tf.f_2 playerStoreProvider;

    tf.f_2 localPlayerProvider;

    tf.f_2 fiveInputStoreProvider;

    tf.f_2 rendererProvider;

    tf.f_2 sessionProviderProvider;

    tf.f_2 controllerProvider;

    tf.f_2 drmManagerProvider;

    tf.f_2 drmLoaderProvider;

    tf.f_2 queueProvider;

    tf.f_2 drmFormatsProvider;

    /**
     * The object getPlayer returns. It is assigned last among the fields that depend on DRM,
     * because its inputs include drmFormatsProvider.
     */
    tf.f_2 playbackProvider;

    tf.f_2 clockSourceProvider;

    tf.f_2 playerClockProvider;

    tf.f_2 assetListLoaderProvider;

    tf.f_2 sourceDataProvider;

    tf.f_2 sharedPreferencesProvider;

    tf.f_2 assetManagerProvider;

    tf.f_2 dashSourceProvider;

    /**
     * The three init calls must stay in this order. initServiceModules reads scopeStoreProvider,
     * readingPeriodsProvider and errorSenderProvider from initCoreModules, and initPlaybackModules
     * reads fields from both. Reordering them would pass still-null fields into the create calls.
     */
    public PlayerComponent(AndroidSystemProvider androidSystemProvider, PlaybackModule playbackModule,
        Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exoPlayerConfig) {
      initCoreModules(androidSystemProvider, playbackModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
      initServiceModules(androidSystemProvider, playbackModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
      initPlaybackModules(androidSystemProvider, playbackModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
    }

    /**
     * Within this method, too, each create call reads only fields assigned on earlier lines. For
     * example, errorSenderProvider needs both playerErrorHandlerProvider and
     * handlerProviderProvider above it.
     */
    private void initCoreModules(AndroidSystemProvider androidSystemProvider, PlaybackModule playbackModule,
        Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exoPlayerConfig) {
      // The raw playerConfig argument is used only here. Every later consumer receives
      // playerConfigProvider instead.
      this.playerConfigProvider = tf.d_2.create(playerConfig);
      this.contextProvider = tf.d_2.create(context);
      // androidSystemProvider is consumed only by the looper, handler, shared-preferences and
      // asset-manager factories.
      this.looperProvider = tf.b_2.provider(LooperFactory.create(androidSystemProvider, contextProvider));
      this.handlerProvider = tf.b_2.provider(HandlerFactory.create(androidSystemProvider, looperProvider));
      this.handlerProviderProvider = tf.b_2.provider(HandlerProviderFactory.create(handlerProvider));
      this.stateProvider = tf.b_2.provider(StateProvider.create());
      this.configStoreProvider = tf.b_2.provider(ConfigStoreFactory.create(playerConfigProvider));
      // The registry needs both stateProvider and configStoreProvider, so it follows both of them.
      this.registryProvider = tf.b_2.provider(RegistryFactory.create(stateProvider, configStoreProvider));
      this.sessionProvider = tf.b_2.provider(SessionFactory.create(contextProvider, playerConfigProvider));
      this.errorResourcesProvider = tf.b_2.provider(ErrorResourcesFactory.create(contextProvider));
      this.playerErrorHandlerProvider = tf.b_2.provider(PlayerErrorHandlerFactory.create(errorResourcesProvider));
      this.errorSenderProvider = tf.b_2.provider(ErrorSenderFactory.create(playerErrorHandlerProvider, handlerProviderProvider));
      this.coroutineScopeProvider = tf.b_2.provider(CoroutineScopeFactory.create());
      this.scopeStoreProvider = tf.b_2.provider(ScopeStoreFactory.create(coroutineScopeProvider));
      // licenseKeyHolder enters the graph here, before permissionProvider and, in each playlist,
      // offlineStorageProvider read it.
      this.licenseKeyHolderProvider = tf.d_2.create(licenseKeyHolder);
      this.licenseKeyProvider = tf.b_2.provider(LicenseKeyProvider.create(scopeStoreProvider));
      // All six inputs are assigned above. If licenseKeyProvider moved below this line,
      // PermissionFactory would receive null.
      this.permissionProvider = tf.b_2.provider(PermissionFactory.create(scopeStoreProvider, handlerProviderProvider, licenseKeyHolderProvider, sessionProvider, errorSenderProvider, licenseKeyProvider));
      this.stateStoreProvider = tf.b_2.provider(StateStoreFactory.create(registryProvider));
      this.managerProvider = tf.b_2.provider(ManagerFactory.create());
      // Needs handlerProviderProvider, managerProvider and registryProvider, so it must follow the
      // manager line just above.
      this.configBoundStoreProvider = tf.b_2.provider(ConfigBoundStoreFactory.create(handlerProviderProvider, managerProvider, registryProvider));
      this.trackSelectionParametersProvider = tf.b_2.provider(TrackSelectionParametersProvider.create(playerConfigProvider, handlerProviderProvider));
      // Depends on trackSelectionParametersProvider from the previous line. The selector is then
      // shared with the core player, the playlist's config, timeshift, video-quality and
      // source-services wiring, and several source-level track selectors.
      this.adAwareTrackSelectorProvider = tf.b_2.provider(AdAwareTrackSelectorFactory.create(contextProvider, trackSelectionParametersProvider, playerConfigProvider));
      this.playerCoreProvider = tf.b_2.provider(PlayerCoreFactory.create());
      this.readingPeriodListProvider = tf.b_2.provider(ReadingPeriodListFactory.create());
      // readingPeriodsProvider wraps readingPeriodListProvider. Both must exist before
      // initServiceModules builds playerStateProvider and corePlayerProvider.
      this.readingPeriodsProvider = tf.b_2.provider(ReadingPeriodsFactory.create(readingPeriodListProvider));
    }

    /**
     * Reads many fields from initCoreModules, so it must run after it. Within this method,
     * corePlayerProvider must precede sourceStoreProvider, and the VR renderer, holder and
     * controller lines must keep their order.
     */
    private void initServiceModules(AndroidSystemProvider androidSystemProvider, PlaybackModule playbackModule,
        Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exoPlayerConfig) {
      // Player state needs the scope store, reading periods and error sender. It feeds
      // playerLifecycleProvider and corePlayerProvider here, and the playlist's timeshift clock
      // and interstitials.
      this.playerStateProvider = tf.b_2.provider(PlayerStateFactory.create(scopeStoreProvider, readingPeriodsProvider, errorSenderProvider));
      // exoPlayerConfig enters only here. It must be assigned before both playerLifecycleProvider
      // and corePlayerProvider, which take it.
      this.exoPlayerConfigProvider = tf.d_2.create(exoPlayerConfig);
      this.playerLifecycleProvider = tf.b_2.provider(PlayerLifecycleFactory.create(contextProvider, handlerProviderProvider, playerStateProvider, exoPlayerConfigProvider));
      this.contextConfigProvider = tf.b_2.provider(ContextConfigFactory.create(contextProvider, playerConfigProvider));
      this.resolverProvider = tf.b_2.provider(ResolverFactory.create());
      // All twelve inputs are fields set earlier in this method or in initCoreModules. Any move of
      // this line above one of them would hand PlayerFactory a null field.
      this.corePlayerProvider = tf.b_2.provider(PlayerFactory.create(contextProvider, registryProvider, scopeStoreProvider, handlerProviderProvider, adAwareTrackSelectorProvider, playerCoreProvider, readingPeriodsProvider, playerStateProvider, playerLifecycleProvider, contextConfigProvider, resolverProvider, exoPlayerConfigProvider));
      this.timerProvider = tf.b_2.provider(TimerProvider.create());
      this.timerControllerProvider = tf.b_2.provider(TimerController.create(handlerProviderProvider, sessionProvider, timerProvider));
      // The source store depends on corePlayerProvider, so it must follow the core player line.
      this.sourceStoreProvider = tf.b_2.provider(SourceStoreProvider.create(scopeStoreProvider, registryProvider, handlerProviderProvider, corePlayerProvider));
      this.drmCallbackProvider = tf.b_2.provider(DrmCallbackProvider.create());
      this.orientationControllerProvider = tf.b_2.provider(DefaultOrientationControllerProvider.create(contextProvider, handlerProviderProvider));
      this.vrRendererProvider = tf.b_2.provider(VrRendererProvider.create());
      this.vrRendererHolderProvider = tf.b_2.provider(VrRendererHolderFactory.create(vrRendererProvider));
      // VR chain: vrRendererProvider → vrRendererHolderProvider, plus
      // orientationControllerProvider, feed the controller. The orientation controller, holder and
      // controller fields are read again by each playlist's vrSourceProvider.
      this.vrControllerProvider = tf.b_2.provider(VrControllerFactory.create(handlerProviderProvider, orientationControllerProvider, vrRendererHolderProvider));
      this.castSessionProvider = tf.b_2.provider(CastSessionFactory.create(handlerProviderProvider));
      this.playbackSessionProvider = tf.b_2.provider(PlaybackSessionProvider.create(handlerProviderProvider));
      this.sourceProvider = tf.b_2.provider(SourceProvider.create(handlerProviderProvider));
      // The context store combines context, config, registry and sourceProvider. Each
      // PlayerSessionComponent reads it in five of its create calls.
      this.contextStoreProvider = tf.b_2.provider(ContextStoreFactory.create(contextProvider, playerConfigProvider, registryProvider, sourceProvider));
      this.playerStoreProvider = tf.b_2.provider(PlayerStoreFactory.create(playerConfigProvider));
      this.localPlayerProvider = tf.b_2.provider(LocalPlayer.create());
      // Takes five inputs, including playerStoreProvider and localPlayerProvider from the two
      // lines above. The same field is later passed to the playlist's ad manager and ad player
      // factories.
      this.fiveInputStoreProvider = tf.b_2.provider(FiveInputStoreFactory.create(contextProvider, handlerProviderProvider, playerStoreProvider, localPlayerProvider, playerConfigProvider));
      // These three providers are built from the per-player PlaybackModule and are handed to
      // PlaybackFactory. sessionProviderProvider is also read by the playlist's ad request and
      // live manager wiring.
      this.rendererProvider = tf.b_2.provider(RendererProvider.create(playbackModule));
      this.sessionProviderProvider = tf.b_2.provider(SessionProvider.create(playbackModule));
      this.controllerProvider = tf.b_2.provider(ControllerProvider.create(playbackModule));
      this.drmManagerProvider = tf.b_2.provider(DrmManagerProvider.create());
    }

    /**
     * Runs last because playbackProvider reads fields from every earlier phase. The providers
     * after playbackProvider are not read by PlayerComponent itself, only by the playlist and
     * source scopes.
     */
    private void initPlaybackModules(AndroidSystemProvider androidSystemProvider, PlaybackModule playbackModule,
        Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
        ExoPlayerConfig exoPlayerConfig) {
      // The DRM loader needs drmCallbackProvider and drmManagerProvider from initServiceModules.
      // The source scope's timelineDrmProvider and drmControllerProvider also read this field.
      this.drmLoaderProvider = tf.b_2.provider(DrmLoaderProvider.create(drmCallbackProvider, contextProvider, sessionProvider, handlerProviderProvider, drmManagerProvider));
      this.queueProvider = tf.b_2.provider(QueueProvider.create());
      // Combines the DRM loader, core player and queueProvider, so it follows both lines above.
      // playbackProvider then depends on it.
      this.drmFormatsProvider = tf.b_2.provider(DrmFormatsFactory.create(scopeStoreProvider, handlerProviderProvider, drmLoaderProvider, corePlayerProvider, queueProvider));
      // Receives twenty-three fields spanning all three init methods, including handlerProvider
      // and handlerProviderProvider together, so it cannot move earlier than drmFormatsProvider.
      this.playbackProvider = tf.b_2.provider(PlaybackFactory.create(playerConfigProvider, handlerProvider, handlerProviderProvider, registryProvider, sessionProvider, errorSenderProvider, permissionProvider, stateStoreProvider, configBoundStoreProvider, corePlayerProvider, timerControllerProvider, sourceStoreProvider, drmCallbackProvider, vrControllerProvider, castSessionProvider, playbackSessionProvider, contextStoreProvider, fiveInputStoreProvider, rendererProvider, sessionProviderProvider, controllerProvider, drmFormatsProvider, coroutineScopeProvider));
      this.clockSourceProvider = tf.b_2.provider(ClockSourceProvider.create());
      // playerClockProvider is read by the playlist's timeshift wiring and by each source's
      // metrics collector and quality controller.
      this.playerClockProvider = tf.b_2.provider(PlayerClockProvider.create(contextProvider));
      // The asset list loader serves the playlist's ad schedule and companion ad loader, and each
      // source's media source context.
      this.assetListLoaderProvider = tf.b_2.provider(AssetListLoaderFactory.create(contextProvider, playerConfigProvider, contextConfigProvider));
      this.sourceDataProvider = tf.b_2.provider(SourceDataFactory.create(playerErrorHandlerProvider));
      this.sharedPreferencesProvider = tf.b_2.provider(SharedPreferencesFactory.create(androidSystemProvider, contextProvider));
      this.assetManagerProvider = tf.b_2.provider(AssetManagerFactory.create(androidSystemProvider, contextProvider));
      // The DASH source provider depends only on the timer controller and is consumed by each
      // source's dashMediaSourceProvider.
      this.dashSourceProvider = tf.b_2.provider(DashSourceProvider.create(timerControllerProvider));
    }

    /**
     * Each call returns a new PlaylistComponentFactory bound to this player. Every playlist
     * created from it shares this player's provider fields but gets its own playlist-level fields.
     */
    @Override
    public PlaylistEntry.PlaylistEntryFactory playlistFactory() {
      return new PlaylistComponentFactory(self);
    }

    @Override
    public Player getPlayer() {
      // Returns whatever playbackProvider supplies, cast to Player. If the object is not a Player,
      // the cast throws ClassCastException at runtime.
      return (Player) playbackProvider.get();
    }
  }

  /** Playlist scope, child of {@link PlayerComponent}. */
  public static final class PlaylistComponent implements PlaylistEntry {
    /**
     * Needed by the anonymous tf.f_2 in initPlaylistPlayback. Inside that anonymous class, this
     * refers to the anonymous object rather than to this PlaylistComponent.
     */
    private final PlaylistComponent self = this;

    /**
     * Assigned in the constructor before any init method runs, because every init method
     * dereferences it to read player-scope fields.
     */
    private final PlayerComponent playerComponent;

    /**
     * The only route by which PlaylistConfig reaches the graph. It is read by the playlist store,
     * playlist manager and live manager.
     */
    tf.f_2 playlistConfigProvider;

    tf.f_2 playlistStoreProvider;

    /**
     * Built from the player's registry and this playlist's store. Each SourceComponent derives its
     * sourceEventEmitterProvider from this field.
     */
    tf.f_2 playlistEventEmitterProvider;

    tf.f_2 playlistManagerProvider;

    /**
     * Combines the event emitter and playlist manager. It is read by most playlist-level
     * factories, by many source-level ones and by the session scope's ad components.
     */
    tf.f_2 accumulatorProvider;

    tf.f_2 trackSelectionRegistryProvider;

    tf.f_2 trackSelectionStateProvider;

    tf.f_2 configProvider;

    /**
     * Derived from the player's scopeStoreProvider. It is the parent of each source's
     * sourceScopeProvider and is read by the session scope's ad components and cancellation bag.
     */
    tf.f_2 playlistScopeProvider;

    tf.f_2 liveSourceProvider;

    tf.f_2 sourceStateProvider;

    tf.f_2 liveStateProvider;

    tf.f_2 liveTimelineProvider;

    tf.f_2 liveControllerProvider;

    /**
     * Read outside this scope too, by each source's qualityControllerProvider.
     */
    tf.f_2 trackSynchronizerProvider;

    tf.f_2 liveLatencyProvider;

    tf.f_2 sourceTimelineProvider;

    tf.f_2 liveSessionProvider;

    tf.f_2 sourceTimingProvider;

    tf.f_2 playbackTimeProvider;

    tf.f_2 subtitleTrackProvider;

    tf.f_2 timeshiftProvider;

    tf.f_2 videoQualityProvider;

    tf.f_2 listenerRegistryProvider;

    tf.f_2 adScheduleProvider;

    tf.f_2 adConfigProvider;

    tf.f_2 adTrackingProvider;

    tf.f_2 adTrackingConfigProvider;

    tf.f_2 adScheduleConfigProvider;

    tf.f_2 adPlaybackProvider;

    /**
     * Assigned by hand as an anonymous tf.f_2 rather than through tf.b_2.provider like its
     * neighbours. AdManagerFactory is its only consumer in this file.
     */
    tf.f_2 sessionComponentFactoryProvider;

    /**
     * Besides feeding source services, each SourceComponent reads this field to build its
     * thumbnailConfigProvider.
     */
    tf.f_2 adManagerProvider;

    tf.f_2 adManagerAccessProvider;

    tf.f_2 timeshiftClockProvider;

    tf.f_2 seekTargetProvider;

    tf.f_2 seekingProvider;

    tf.f_2 resolvedSourceProvider;

    tf.f_2 bufferLevelProvider;

    tf.f_2 vrSourceProvider;

    tf.f_2 sourceServicesProvider;

    tf.f_2 offlineStorageProvider;

    tf.f_2 castStateProvider;

    tf.f_2 sourceErrorProvider;

    tf.f_2 bufferProvider;

    tf.f_2 drmProvider;

    tf.f_2 liveDrmProvider;

    tf.f_2 mixtapeMetadataMapperProvider;

    tf.f_2 timeshiftControllerProvider;

    tf.f_2 networkProvider;

    tf.f_2 castControllerProvider;

    tf.f_2 sourceStateStoreProvider;

    tf.f_2 subtitleProvider;

    tf.f_2 adRequestProvider;

    /**
     * Read by each source's state machine and timeline manager, as well as by
     * playerCoreStateProvider here.
     */
    tf.f_2 scopedQueueProvider;

    tf.f_2 playerCoreStateProvider;

    tf.f_2 interstitialProvider;

    tf.f_2 timelineProvider;

    tf.f_2 mediaTrackProvider;

    tf.f_2 subtitleSelectionProvider;

    tf.f_2 sourceConfigProvider;

    tf.f_2 sourceManagerProvider;

    tf.f_2 loaderProvider;

    tf.f_2 adsProvider;

    tf.f_2 analyticsProvider;

    tf.f_2 liveManagerProvider;

    tf.f_2 networkMonitorProvider;

    tf.f_2 adBreakProvider;

    tf.f_2 adConfigurationProvider;

    tf.f_2 adListenerProvider;

    tf.f_2 adContextProvider;

    tf.f_2 adSchedulerProvider;

    tf.f_2 imaScopeProvider;

    tf.f_2 imaLoaderProvider;

    tf.f_2 imaSettingsProvider;

    tf.f_2 imaEventProvider;

    tf.f_2 imaAdPlayerProvider;

    tf.f_2 companionAdLoaderProvider;

    tf.f_2 companionAdProvider;

    /**
     * The session scope reads this field in three create calls: the ad source factory, the ad
     * requester and the playback manager.
     */
    tf.f_2 adPlayerProvider;

    tf.f_2 sourceFeatureProvider;

    /**
     * Shared with each source's metrics collector, quality controller and trick-play clock.
     */
    tf.f_2 systemClockProvider;

    tf.f_2 qualityStateProvider;

    tf.f_2 bandwidthMeterProvider;

    /**
     * Runs four init methods in a fixed order with cross-phase needs. adScheduleProvider from the
     * core phase feeds the playback phase, sourceServicesProvider from the playback phase feeds
     * the rendering phase, and networkMonitorProvider and adSchedulerProvider from the rendering
     * phase feed the session phase.
     */
    public PlaylistComponent(PlayerComponent playerComponent, PlayerModule playerModule,
        PlaylistConfig playlistConfig) {
      // Must come first, because every init method below reads player fields through this
      // reference.
      this.playerComponent = playerComponent;
      initPlaylistCore(playerModule, playlistConfig);
      initPlaylistPlayback(playerModule, playlistConfig);
      initPlaylistRendering(playerModule, playlistConfig);
      initPlaylistSession(playerModule, playlistConfig);
    }

    /**
     * Builds the playlist's store, emitter, manager and accumulator first, since almost every
     * later line in this scope and in child scopes takes one of them.
     */
    private void initPlaylistCore(PlayerModule playerModule, PlaylistConfig playlistConfig) {
      this.playlistConfigProvider = tf.d_2.create(playlistConfig);
      // Merges player-wide and playlist-specific configuration, so both config fields must already
      // exist.
      this.playlistStoreProvider = tf.b_2.provider(PlaylistStoreFactory.create(playerComponent.playerConfigProvider, playlistConfigProvider));
      this.playlistEventEmitterProvider = tf.b_2.provider(PlaylistEventEmitterFactory.create(playerComponent.registryProvider, playlistStoreProvider));
      this.playlistManagerProvider = tf.b_2.provider(PlaylistManagerFactory.create(playerComponent.handlerProviderProvider, playlistEventEmitterProvider, playlistConfigProvider, playerComponent.playerConfigProvider));
      // Needs both the event emitter and the playlist manager from the two lines above.
      this.accumulatorProvider = tf.b_2.provider(AccumulatorFactory.create(playlistEventEmitterProvider, playlistManagerProvider));
      this.trackSelectionRegistryProvider = tf.b_2.provider(TrackSelectionRegistryFactory.create(playerComponent.registryProvider, accumulatorProvider));
      this.trackSelectionStateProvider = tf.b_2.provider(TrackSelectionStateFactory.create(accumulatorProvider));
      // Takes nine inputs, seven of them from the player scope. It must follow
      // trackSelectionRegistryProvider and trackSelectionStateProvider.
      this.configProvider = tf.b_2.provider(ConfigFactory.create(playerComponent.handlerProviderProvider, playerComponent.playerConfigProvider, accumulatorProvider, playerComponent.adAwareTrackSelectorProvider, trackSelectionRegistryProvider, playerComponent.trackSelectionParametersProvider, trackSelectionStateProvider, playerComponent.corePlayerProvider, playerComponent.playerErrorHandlerProvider));
      this.playlistScopeProvider = tf.b_2.provider(PlaylistScopeFactory.create(playerComponent.scopeStoreProvider));
      // Uses the player's clockSourceProvider, which PlayerComponent assigns in its last init
      // method. It is therefore already set when a fully constructed player is passed in.
      this.liveSourceProvider = tf.b_2.provider(LiveSourceFactory.create(playlistEventEmitterProvider, playerComponent.corePlayerProvider, playerComponent.clockSourceProvider, playlistScopeProvider, playerComponent.playerConfigProvider, accumulatorProvider));
      this.sourceStateProvider = tf.b_2.provider(SourceStateFactory.create(accumulatorProvider));
      this.liveStateProvider = tf.b_2.provider(LiveStateFactory.create(sourceStateProvider));
      this.liveTimelineProvider = tf.b_2.provider(LiveTimelineFactory.create(playerComponent.corePlayerProvider));
      // Live controller with nine inputs, including liveSourceProvider, liveStateProvider and
      // liveTimelineProvider assigned just above. Source timeline, playback time, buffer level,
      // source services, ad scheduling and the IMA ad player all depend on it.
      this.liveControllerProvider = tf.b_2.provider(LiveControllerFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.sessionProvider, playerComponent.corePlayerProvider, liveSourceProvider, liveStateProvider, liveTimelineProvider, accumulatorProvider));
      this.trackSynchronizerProvider = tf.b_2.provider(TrackSynchronizerFactory.create(playlistEventEmitterProvider, accumulatorProvider, playerComponent.corePlayerProvider));
      this.liveLatencyProvider = tf.b_2.provider(LiveLatencyFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.playerConfigProvider, playerComponent.handlerProviderProvider));
      this.sourceTimelineProvider = tf.b_2.provider(SourceTimelineFactory.create(playlistEventEmitterProvider, accumulatorProvider, liveControllerProvider));
      this.liveSessionProvider = tf.b_2.provider(SessionProviderFactory.create(playlistEventEmitterProvider));
      // Source timing needs sourceTimelineProvider and liveSessionProvider from the lines above.
      // playbackTimeProvider then combines it with the live controller.
      this.sourceTimingProvider = tf.b_2.provider(SourceTimingFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.sessionProvider, playerComponent.corePlayerProvider, accumulatorProvider, sourceTimelineProvider, liveSessionProvider));
      this.playbackTimeProvider = tf.b_2.provider(PlaybackTimeFactory.create(sourceTimingProvider, liveControllerProvider));
      this.subtitleTrackProvider = tf.b_2.provider(SubtitleTrackFactory.create(playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.corePlayerProvider));
      this.timeshiftProvider = tf.b_2.provider(TimeshiftFactory.create(playerComponent.handlerProviderProvider, playerComponent.playerClockProvider, accumulatorProvider, playerComponent.sessionProvider, playerComponent.corePlayerProvider, playerComponent.adAwareTrackSelectorProvider));
      this.videoQualityProvider = tf.b_2.provider(VideoQualityFactory.create(playerComponent.handlerProviderProvider, accumulatorProvider, playerComponent.sessionProvider, playerComponent.corePlayerProvider, playerComponent.adAwareTrackSelectorProvider));
      this.listenerRegistryProvider = tf.b_2.provider(ListenerRegistryFactory.create());
      // The ad schedule draws on the player's asset list loader. It is assigned in this phase, but
      // its consumers are in initPlaylistPlayback and initPlaylistRendering.
      this.adScheduleProvider = tf.b_2.provider(AdScheduleFactory.create(playerComponent.assetListLoaderProvider, playerComponent.handlerProviderProvider));
    }

    /**
     * Depends on liveControllerProvider, playbackTimeProvider, adScheduleProvider and others from
     * initPlaylistCore, so it must run after that method.
     */
    private void initPlaylistPlayback(PlayerModule playerModule, PlaylistConfig playlistConfig) {
      // Ad config chain: adConfigProvider (player config) → adTrackingProvider →
      // adTrackingConfigProvider → adScheduleConfigProvider (with the ad schedule) →
      // adPlaybackProvider.
      this.adConfigProvider = tf.b_2.provider(AdConfigFactory.create(playerComponent.playerConfigProvider));
      this.adTrackingProvider = tf.b_2.provider(AdTrackingFactory.create(adConfigProvider));
      this.adTrackingConfigProvider = tf.b_2.provider(AdTrackingConfigFactory.create(adTrackingProvider));
      this.adScheduleConfigProvider = tf.b_2.provider(AdScheduleConfigFactory.create(adScheduleProvider, adTrackingConfigProvider));
      this.adPlaybackProvider = tf.b_2.provider(AdPlaybackFactory.create(playlistScopeProvider, adScheduleConfigProvider, listenerRegistryProvider));
      // Hands out a new factory for the playback manager scope on every call.
      this.sessionComponentFactoryProvider = new tf.f_2() {
        @Override
        public PlaybackManagerHost.PlaybackManagerFactory get() {
          // Passes self rather than this, because this here would be the anonymous tf.f_2. Each
          // SessionComponentFactory in turn builds a new PlayerSessionComponent on every create
          // call.
          return new SessionComponentFactory(playerComponent, self);
        }
      };
      // Receives sessionComponentFactoryProvider, making the ad manager the only holder through
      // which session scopes get created. It also uses the player's managerProvider and
      // fiveInputStoreProvider.
      this.adManagerProvider = tf.b_2.provider(AdManagerFactory.create(playerComponent.handlerProviderProvider, playerComponent.playerConfigProvider, playerComponent.managerProvider, listenerRegistryProvider, adPlaybackProvider, sessionComponentFactoryProvider, playerComponent.fiveInputStoreProvider));
      // Wraps adManagerProvider with the playlist scope and event emitter, so it must follow the
      // ad manager line.
      this.adManagerAccessProvider = tf.b_2.provider(AdManagerProvider.create(playlistScopeProvider, playlistEventEmitterProvider, adManagerProvider));
      this.timeshiftClockProvider = tf.b_2.provider(TimeshiftClockFactory.create(playerComponent.playerStateProvider, playerComponent.clockSourceProvider));
      this.seekTargetProvider = tf.b_2.provider(SeekTargetFactory.create(playlistScopeProvider, playerComponent.corePlayerProvider, playerComponent.handlerProviderProvider, accumulatorProvider, liveTimelineProvider));
      this.seekingProvider = tf.b_2.provider(SeekingFactory.create(accumulatorProvider, playerComponent.errorSenderProvider, playerComponent.corePlayerProvider, seekTargetProvider, playerComponent.sourceDataProvider));
      this.resolvedSourceProvider = tf.b_2.provider(ResolvedSourceFactory.create(playerComponent.playerConfigProvider, playlistEventEmitterProvider, playerComponent.sourceDataProvider, accumulatorProvider, playerComponent.resolverProvider));
      this.bufferLevelProvider = tf.b_2.provider(BufferLevelFactory.create(liveControllerProvider));
      this.vrSourceProvider = tf.b_2.provider(VrSourceFactory.create(playerComponent.handlerProviderProvider, accumulatorProvider, playerComponent.orientationControllerProvider, playerComponent.vrControllerProvider, playerComponent.vrRendererHolderProvider));
      // Source services take twenty inputs, including the ad manager and its access wrapper, the
      // seeking, resolved-source, buffer-level and VR-source lines just above, and several fields
      // from initPlaylistCore. This is why it sits after all of them.
      this.sourceServicesProvider = tf.b_2.provider(SourceServicesFactory.create(playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.sessionProvider, liveControllerProvider, trackSynchronizerProvider, liveLatencyProvider, playbackTimeProvider, subtitleTrackProvider, timeshiftProvider, videoQualityProvider, adManagerProvider, adManagerAccessProvider, timeshiftClockProvider, seekingProvider, resolvedSourceProvider, bufferLevelProvider, vrSourceProvider, playerComponent.vrControllerProvider, playerComponent.adAwareTrackSelectorProvider, playerComponent.corePlayerProvider));
      this.offlineStorageProvider = tf.b_2.provider(OfflineStorageFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.licenseKeyHolderProvider, playerComponent.sessionProvider, playerComponent.sharedPreferencesProvider, playerComponent.licenseKeyProvider, playerComponent.clockSourceProvider));
      this.castStateProvider = tf.b_2.provider(CastStateFactory.create(playlistEventEmitterProvider, playerComponent.corePlayerProvider, playerComponent.handlerProviderProvider, accumulatorProvider));
      this.sourceErrorProvider = tf.b_2.provider(SourceErrorFactory.create(playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.corePlayerProvider));
      // This line and the DRM and network providers below are taken straight from the static
      // create with playerModule, not passed through tf.b_2.provider. The PlayerModule comes fresh
      // from PlaylistComponentFactory.create for each playlist.
      this.bufferProvider = BufferProvider.create(playerModule);
      this.drmProvider = DrmProvider.create(playerModule);
      // Live DRM needs drmProvider from the line above and trackSynchronizerProvider from
      // initPlaylistCore.
      this.liveDrmProvider = tf.b_2.provider(LiveDrmFactory.create(playlistScopeProvider, playlistEventEmitterProvider, trackSynchronizerProvider, drmProvider));
      // The mixtape metadata mapper uses bufferProvider and liveDrmProvider, so both must be
      // assigned first.
      this.mixtapeMetadataMapperProvider = tf.b_2.provider(MixtapeMetadataMapper.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playbackTimeProvider, bufferProvider, liveDrmProvider));
      this.timeshiftControllerProvider = tf.b_2.provider(TimeshiftControllerProvider.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, accumulatorProvider, playerComponent.corePlayerProvider, liveDrmProvider));
      this.networkProvider = NetworkProvider.create(playerModule);
      // The cast controller needs networkProvider from the line above, as well as configProvider
      // and bufferProvider.
      this.castControllerProvider = tf.b_2.provider(CastControllerFactory.create(playlistEventEmitterProvider, playlistManagerProvider, accumulatorProvider, playerComponent.handlerProviderProvider, configProvider, networkProvider, playbackTimeProvider, bufferProvider));
    }

    /**
     * Reads sourceServicesProvider, offlineStorageProvider, castControllerProvider and other
     * fields set in initPlaylistPlayback, so it must run after that method.
     */
    private void initPlaylistRendering(PlayerModule playerModule, PlaylistConfig playlistConfig) {
      // Bridges this playlist's accumulator with the player-wide state store.
      this.sourceStateStoreProvider = tf.b_2.provider(SourceStateStoreFactory.create(accumulatorProvider, playerComponent.stateStoreProvider));
      this.subtitleProvider = SubtitleProvider.create(playerModule);
      // The ad request takes sourceServicesProvider from the playback phase and subtitleProvider
      // from the line above.
      this.adRequestProvider = tf.b_2.provider(AdRequestFactory.create(sourceServicesProvider, subtitleProvider, playerComponent.sessionProviderProvider, playerComponent.configBoundStoreProvider, playlistScopeProvider));
      // The scoped queue joins the core player with the player's queueProvider.
      // playerCoreStateProvider here and each source's state machine and timeline manager read it.
      this.scopedQueueProvider = tf.b_2.provider(ScopedQueueFactory.create(playerComponent.corePlayerProvider, playerComponent.queueProvider));
      this.playerCoreStateProvider = tf.b_2.provider(PlayerCoreStateFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.playerCoreProvider, scopedQueueProvider));
      this.interstitialProvider = tf.b_2.provider(InterstitialFactory.create(playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, accumulatorProvider, playerComponent.corePlayerProvider, playerComponent.playerStateProvider));
      this.timelineProvider = tf.b_2.provider(TimelineFactory.create(playlistEventEmitterProvider, accumulatorProvider, playerComponent.corePlayerProvider));
      this.mediaTrackProvider = tf.b_2.provider(MediaTrackFactory.create(playlistScopeProvider, playlistEventEmitterProvider, accumulatorProvider, playerComponent.handlerProviderProvider, playerComponent.corePlayerProvider));
      this.subtitleSelectionProvider = tf.b_2.provider(SubtitleSelectionFactory.create(playlistEventEmitterProvider, playlistScopeProvider, subtitleTrackProvider));
      this.sourceConfigProvider = tf.b_2.provider(SourceConfigFactory.create(sourceTimelineProvider, playerComponent.playerConfigProvider));
      this.sourceManagerProvider = tf.b_2.provider(SourceManagerFactory.create(playlistEventEmitterProvider, accumulatorProvider, playlistScopeProvider, sourceTimelineProvider, liveSourceProvider, liveControllerProvider, sourceConfigProvider));
      // loaderProvider, adsProvider and analyticsProvider come straight from playerModule. All
      // three are consumed only by liveManagerProvider on the next lines.
      this.loaderProvider = LoaderProvider.create(playerModule);
      this.adsProvider = AdsProvider.create(playerModule);
      this.analyticsProvider = AnalyticsProvider.create(playerModule);
      // Live manager with twenty-eight inputs spanning all three playlist phases and the player
      // scope. liveManager() returns it, and it must stay after every field it lists.
      this.liveManagerProvider = tf.b_2.provider(LiveManagerFactory.create(playlistConfigProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playlistManagerProvider, accumulatorProvider, configProvider, sourceServicesProvider, offlineStorageProvider, castStateProvider, sourceErrorProvider, mixtapeMetadataMapperProvider, timeshiftControllerProvider, castControllerProvider, sourceStateStoreProvider, adRequestProvider, playerCoreStateProvider, interstitialProvider, timelineProvider, mediaTrackProvider, subtitleSelectionProvider, liveDrmProvider, sourceManagerProvider, playerComponent.sessionProviderProvider, networkProvider, subtitleProvider, loaderProvider, adsProvider, analyticsProvider));
      // Receives both the player's handlerProviderProvider and handlerProvider. The ad player in
      // initPlaylistSession consumes it.
      this.networkMonitorProvider = tf.b_2.provider(NetworkMonitorFactory.create(playerComponent.handlerProviderProvider, liveControllerProvider, trackSynchronizerProvider, playlistEventEmitterProvider, playlistScopeProvider, playbackTimeProvider, playerComponent.handlerProvider, playerComponent.playerConfigProvider));
      // The ad break parser and mapper are created inline and passed straight to AdBreakFactory.
      // They are not stored in any field, so no other factory receives them.
      this.adBreakProvider = tf.b_2.provider(AdBreakFactory.create(playlistEventEmitterProvider, playerComponent.handlerProviderProvider, trackSynchronizerProvider, playbackTimeProvider, AdBreakParserFactory.create(),
          AdBreakMapperFactory.create()));
      // Reuses adScheduleProvider, adTrackingConfigProvider and adScheduleConfigProvider from the
      // earlier phases.
      this.adConfigurationProvider = tf.b_2.provider(AdConfigurationFactory.create(adScheduleProvider, adTrackingConfigProvider, adScheduleConfigProvider));
      this.adListenerProvider = tf.b_2.provider(AdListenerFactory.create(listenerRegistryProvider, playerComponent.handlerProviderProvider));
      this.adContextProvider = tf.b_2.provider(AdContextFactory.create(adListenerProvider, playerComponent.contextConfigProvider, playerComponent.playerConfigProvider));
      // Chain: adListenerProvider → adContextProvider, then the ad scheduler combines them with
      // the ad break, ad configuration and live controller fields.
      this.adSchedulerProvider = tf.b_2.provider(AdSchedulerFactory.create(playlistScopeProvider, liveControllerProvider, playerComponent.handlerProviderProvider, adBreakProvider, playlistEventEmitterProvider, adConfigurationProvider, listenerRegistryProvider, playerComponent.playerConfigProvider, adContextProvider));
      // IMA chain: imaScopeProvider (from the playlist scope) → imaLoaderProvider. Settings and
      // events are built alongside, and all four feed imaAdPlayerProvider.
      this.imaScopeProvider = tf.b_2.provider(ImaScopeFactory.create(playlistScopeProvider));
      this.imaLoaderProvider = tf.b_2.provider(ImaLoaderFactory.create(playlistScopeProvider, playerComponent.handlerProviderProvider, imaScopeProvider));
      this.imaSettingsProvider = tf.b_2.provider(ImaSettingsFactory.create());
      this.imaEventProvider = tf.b_2.provider(ImaEventFactory.create(playlistEventEmitterProvider, playlistScopeProvider, playerComponent.playerConfigProvider));
    }

    /**
     * Runs last because the ad player needs networkMonitorProvider and adSchedulerProvider from
     * initPlaylistRendering.
     */
    private void initPlaylistSession(PlayerModule playerModule, PlaylistConfig playlistConfig) {
      // Takes sixteen inputs, mixing player fields (local player, error sender, player store,
      // manager, five-input store) with the playlist's live, timing and IMA fields.
      this.imaAdPlayerProvider = tf.b_2.provider(ImaAdPlayerFactory.create(playerComponent.localPlayerProvider, playlistScopeProvider, playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playerComponent.errorSenderProvider, playerComponent.playerConfigProvider, playerComponent.playerStoreProvider, liveControllerProvider, trackSynchronizerProvider, playbackTimeProvider, playerComponent.managerProvider, imaScopeProvider, imaLoaderProvider, imaSettingsProvider, imaEventProvider, playerComponent.fiveInputStoreProvider));
      this.companionAdLoaderProvider = tf.b_2.provider(CompanionAdLoaderFactory.create(playerComponent.assetListLoaderProvider, playerComponent.handlerProviderProvider));
      this.companionAdProvider = tf.b_2.provider(CompanionAdFactory.create(playlistScopeProvider, liveControllerProvider, playerComponent.handlerProviderProvider, companionAdLoaderProvider, playerComponent.playerConfigProvider, adListenerProvider));
      // Joins the network monitor, ad scheduler, IMA ad player and companion ad lines, so it must
      // follow all of them. Session scopes read this field.
      this.adPlayerProvider = tf.b_2.provider(AdPlayerFactory.create(playerComponent.handlerProviderProvider, networkMonitorProvider, adSchedulerProvider, imaAdPlayerProvider, companionAdProvider));
      // Taken straight from playerModule. Its only consumer is each source's
      // sourceFactoryProvider.
      this.sourceFeatureProvider = SourceFeatureProvider.create(playerModule);
      this.systemClockProvider = tf.b_2.provider(SystemClockFactory.create());
      this.qualityStateProvider = tf.b_2.provider(QualityStateFactory.create());
      // Bandwidth meter built from qualityStateProvider. Each source's quality controller reads it
      // together with systemClockProvider.
      this.bandwidthMeterProvider = tf.b_2.provider(BandwidthMeterFactory.create(qualityStateProvider));
    }

    @Override
    public LiveManager liveManager() {
      // Returns liveManagerProvider's object cast to LiveManager.
      return (LiveManager) liveManagerProvider.get();
    }

    @Override
    public SourceLoaderHost.SourceLoaderFactory sourceFactory() {
      // Each call returns a new SourceComponentFactory carrying both the player and this playlist.
      // Passing self keeps every source bound to this playlist's fields.
      return new SourceComponentFactory(playerComponent, self);
    }

    @Override
    public PlaylistManager playlistManager() {
      // Returns playlistManagerProvider's object cast to PlaylistManager.
      return (PlaylistManager) playlistManagerProvider.get();
    }
  }

  /** Per-source scope, child of {@link PlaylistComponent}. */
  public static final class SourceComponent implements SourceLoaderHost {
    private final SourceComponent self = this;

    /**
     * Both parent references are assigned before any init method runs, because every init method
     * reads their fields.
     */
    private final PlayerComponent playerComponent;

    private final PlaylistComponent playlistComponent;

    tf.f_2 sourceIdProvider;

    tf.f_2 sourceTagProvider;

    tf.f_2 sourceEventEmitterProvider;

    tf.f_2 sourceScopeProvider;

    tf.f_2 loadListenerProvider;

    tf.f_2 loadNotifierProvider;

    tf.f_2 liveWindowProvider;

    tf.f_2 sourceLoadingProvider;

    tf.f_2 trackSessionProvider;

    tf.f_2 sourceErrorHandlerProvider;

    tf.f_2 sourceTimeshiftProvider;

    tf.f_2 trackListProvider;

    tf.f_2 subtitleSourceProvider;

    tf.f_2 videoTrackProvider;

    tf.f_2 audioTrackListProvider;

    tf.f_2 audioTrackProvider;

    tf.f_2 trackManagerProvider;

    tf.f_2 timelineSessionProvider;

    tf.f_2 sourceLoadStateProvider;

    tf.f_2 sourceStateMachineProvider;

    tf.f_2 trackSelectionEventProvider;

    tf.f_2 timelineManagerProvider;

    tf.f_2 qualityListProvider;

    tf.f_2 qualityAssetProvider;

    tf.f_2 metricsConfigProvider;

    tf.f_2 latencyConfigProvider;

    tf.f_2 latencyControllerProvider;

    tf.f_2 metricsCollectorProvider;

    tf.f_2 dashParserProvider;

    tf.f_2 dashManifestProvider;

    tf.f_2 qualityControllerProvider;

    tf.f_2 workerProvider;

    tf.f_2 executorProvider;

    tf.f_2 schedulerProvider;

    tf.f_2 tripleSourceProvider;

    tf.f_2 mediaSourceContextProvider;

    tf.f_2 sourceLiveConfigProvider;

    tf.f_2 dashMediaSourceProvider;

    tf.f_2 mediaSourceRegistryProvider;

    tf.f_2 mediaSourceErrorProvider;

    tf.f_2 trackEventProvider;

    tf.f_2 exoPlayerSettingsProvider;

    tf.f_2 mediaSourceProvider;

    tf.f_2 timeshiftStateProvider;

    tf.f_2 interstitialSchedulerProvider;

    tf.f_2 interstitialWorkerProvider;

    tf.f_2 trickPlayClockProvider;

    tf.f_2 trickPlayConfigProvider;

    tf.f_2 trickPlayStateProvider;

    tf.f_2 trickPlayControllerProvider;

    tf.f_2 liveStreamProvider;

    tf.f_2 drmSessionProvider;

    tf.f_2 timelineDrmProvider;

    tf.f_2 sourceCoreStateProvider;

    tf.f_2 sourceStateEventProvider;

    tf.f_2 trackRegistryProvider;

    tf.f_2 trackSyncProvider;

    tf.f_2 timeshiftTrackProvider;

    tf.f_2 subtitleStateProvider;

    tf.f_2 subtitleSelectorProvider;

    tf.f_2 subtitleEventProvider;

    tf.f_2 audioStateProvider;

    tf.f_2 audioEventProvider;

    tf.f_2 audioSelectorProvider;

    tf.f_2 videoEventProvider;

    tf.f_2 trackControllerProvider;

    tf.f_2 thumbnailConfigProvider;

    tf.f_2 thumbnailProvider;

    tf.f_2 resolverStateProvider;

    tf.f_2 drmControllerProvider;

    tf.f_2 sourceFactoryProvider;

    /**
     * The init methods must run in this order. initSourceServices reads metrics, quality,
     * timeline-session and load-notifier fields from initSourceCore, and initSourceOutput's source
     * factory reads fields from both.
     */
    public SourceComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent, String sourceId,
        LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      initSourceCore(sourceId, loadListener, sourceLiveConfig);
      initSourceServices(sourceId, loadListener, sourceLiveConfig);
      initSourceOutput(sourceId, loadListener, sourceLiveConfig);
    }

    /**
     * Builds the id, tag, emitter, scope and load notifier first, because nearly every later
     * source-level factory takes one of them.
     */
    private void initSourceCore(String sourceId, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
      // The only route by which sourceId reaches the graph. Every source-level factory that needs
      // the id reads this field.
      this.sourceIdProvider = tf.d_2.create(sourceId);
      this.sourceTagProvider = tf.b_2.provider(SourceTagFactory.create(sourceIdProvider));
      // The source's emitter is built on the playlist's event emitter plus this source's tag.
      this.sourceEventEmitterProvider = tf.b_2.provider(SourceEventEmitterFactory.create(playlistComponent.playlistEventEmitterProvider, sourceTagProvider));
      // Derived from the playlist's scope, completing the chain from the player's scope store down
      // to this source.
      this.sourceScopeProvider = tf.b_2.provider(SourceScopeFactory.create(playlistComponent.playlistScopeProvider));
      this.loadListenerProvider = tf.d_2.create(loadListener);
      // Joins the caller's LoadListener with the player's handlerProviderProvider. Many
      // source-level factories receive this notifier.
      this.loadNotifierProvider = tf.b_2.provider(LoadNotifierFactory.create(loadListenerProvider, playerComponent.handlerProviderProvider));
      this.liveWindowProvider = tf.b_2.provider(LiveWindowFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.sourceLoadingProvider = tf.b_2.provider(SourceLoadingFactory.create(sourceIdProvider, loadNotifierProvider, sourceEventEmitterProvider, playlistComponent.accumulatorProvider));
      this.trackSessionProvider = tf.b_2.provider(TrackSessionFactory.create(playerComponent.sessionProvider));
      // Combines the player-wide error handler with this source's load notifier. Timeshift, track,
      // latency, metrics, quality, media-source and trick-play wiring all take it.
      this.sourceErrorHandlerProvider = tf.b_2.provider(SourceErrorHandlerFactory.create(playerComponent.playerErrorHandlerProvider, loadNotifierProvider));
      this.sourceTimeshiftProvider = tf.b_2.provider(SourceTimeshiftFactory.create(sourceIdProvider, playlistComponent.accumulatorProvider, trackSessionProvider, sourceErrorHandlerProvider));
      this.trackListProvider = tf.b_2.provider(TrackListFactory.create());
      this.subtitleSourceProvider = tf.b_2.provider(SubtitleSourceFactory.create(playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.accumulatorProvider, trackListProvider));
      this.videoTrackProvider = tf.b_2.provider(VideoTrackFactory.create(sourceIdProvider, playlistComponent.accumulatorProvider, trackSessionProvider, sourceErrorHandlerProvider));
      this.audioTrackListProvider = tf.b_2.provider(AudioTrackListFactory.create());
      // The audio track needs videoTrackProvider and audioTrackListProvider, so both lines above
      // must come first.
      this.audioTrackProvider = tf.b_2.provider(AudioTrackFactory.create(sourceIdProvider, playlistComponent.accumulatorProvider, videoTrackProvider, sourceErrorHandlerProvider, audioTrackListProvider));
      // The track manager needs sourceTimeshiftProvider, subtitleSourceProvider and
      // audioTrackProvider, all assigned above.
      this.trackManagerProvider = tf.b_2.provider(TrackManagerFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceTimeshiftProvider, subtitleSourceProvider, audioTrackProvider, loadNotifierProvider));
      this.timelineSessionProvider = tf.b_2.provider(TimelineSessionFactory.create(playerComponent.sessionProvider));
      this.sourceLoadStateProvider = tf.b_2.provider(SourceLoadStateFactory.create(sourceIdProvider, sourceEventEmitterProvider, timelineSessionProvider));
      // The state machine uses sourceLoadStateProvider, which follows timelineSessionProvider,
      // plus the playlist's scopedQueueProvider.
      this.sourceStateMachineProvider = tf.b_2.provider(SourceStateMachineFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider, sourceLoadStateProvider, playerComponent.corePlayerProvider, loadNotifierProvider, playlistComponent.scopedQueueProvider));
      this.trackSelectionEventProvider = tf.b_2.provider(TrackSelectionEventFactory.create(sourceIdProvider, sourceEventEmitterProvider, audioTrackListProvider));
      // Timeline manager with eleven inputs, including sourceLoadingProvider, trackManagerProvider
      // and sourceStateMachineProvider. mediaSourceProvider and sourceFactoryProvider then consume
      // it.
      this.timelineManagerProvider = tf.b_2.provider(TimelineManagerFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, playerComponent.corePlayerProvider, sourceLoadingProvider, trackManagerProvider, sourceStateMachineProvider, trackSelectionEventProvider, playerComponent.adAwareTrackSelectorProvider, loadNotifierProvider, playlistComponent.scopedQueueProvider));
      this.qualityListProvider = tf.b_2.provider(QualityListFactory.create());
      // Uses the player's assetManagerProvider. The latency controller and metrics collector read
      // it in the next phase.
      this.qualityAssetProvider = tf.b_2.provider(QualityAssetFactory.create(playerComponent.assetManagerProvider, sourceScopeProvider));
      this.metricsConfigProvider = tf.b_2.provider(MetricsConfigFactory.create());
    }

    /**
     * Depends on metricsConfigProvider, qualityAssetProvider, qualityListProvider and others from
     * initSourceCore, so it must run second.
     */
    private void initSourceServices(String sourceId, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
      // Chain: metricsConfigProvider → latencyConfigProvider → latencyControllerProvider.
      this.latencyConfigProvider = tf.b_2.provider(LatencyConfigFactory.create(metricsConfigProvider));
      this.latencyControllerProvider = tf.b_2.provider(LatencyControllerFactory.create(qualityAssetProvider, latencyConfigProvider, sourceErrorHandlerProvider));
      this.metricsCollectorProvider = tf.b_2.provider(MetricsCollectorFactory.create(sourceScopeProvider, qualityAssetProvider, sourceErrorHandlerProvider, playlistComponent.systemClockProvider, playerComponent.playerClockProvider));
      this.dashParserProvider = tf.b_2.provider(DashParserFactory.create());
      this.dashManifestProvider = tf.b_2.provider(DashManifestFactory.create(dashParserProvider));
      // Sixteen inputs from all three scopes: source fields, four playlist fields (accumulator,
      // bandwidth meter, system clock, track synchronizer) and three player fields (config, core
      // player, player clock).
      this.qualityControllerProvider = tf.b_2.provider(QualityControllerFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider, playlistComponent.accumulatorProvider, playerComponent.playerConfigProvider, playerComponent.corePlayerProvider, playerComponent.playerClockProvider, sourceErrorHandlerProvider, qualityListProvider, latencyControllerProvider, metricsCollectorProvider,
          playlistComponent.bandwidthMeterProvider, playlistComponent.systemClockProvider, dashManifestProvider, playlistComponent.trackSynchronizerProvider));
      this.workerProvider = tf.b_2.provider(WorkerFactory.create());
      this.executorProvider = tf.b_2.provider(ExecutorFactory.create());
      this.schedulerProvider = tf.b_2.provider(SchedulerFactory.create());
      // The worker, executor and scheduler feed tripleSourceProvider. They are also reused
      // separately by the interstitial worker, trick-play controller and interstitial scheduler.
      this.tripleSourceProvider = tf.b_2.provider(TripleSourceFactory.create(workerProvider, executorProvider, schedulerProvider));
      this.mediaSourceContextProvider = tf.b_2.provider(MediaSourceContextFactory.create(playerComponent.contextProvider, playerComponent.playerConfigProvider, playerComponent.assetListLoaderProvider));
      // sourceLiveConfig enters here, before dashMediaSourceProvider reads it.
      // sourceFactoryProvider reads it again at the end.
      this.sourceLiveConfigProvider = tf.d_2.create(sourceLiveConfig);
      // The DASH media source combines the player's dashSourceProvider with this source's timeline
      // session, DASH parser and load notifier.
      this.dashMediaSourceProvider = tf.b_2.provider(DashMediaSourceFactory.create(playerComponent.sessionProvider, sourceLiveConfigProvider, playerComponent.dashSourceProvider, timelineSessionProvider, dashParserProvider, loadNotifierProvider));
      this.mediaSourceRegistryProvider = tf.b_2.provider(MediaSourceRegistryFactory.create());
      // Needs mediaSourceRegistryProvider from the line above.
      this.mediaSourceErrorProvider = tf.b_2.provider(MediaSourceErrorFactory.create(sourceErrorHandlerProvider, playerComponent.corePlayerProvider, mediaSourceRegistryProvider));
      this.trackEventProvider = tf.b_2.provider(TrackEventFactory.create(sourceIdProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.exoPlayerSettingsProvider = tf.b_2.provider(ExoPlayerSettingsFactory.create(playerComponent.playerConfigProvider));
      // Thirteen inputs, including the player's raw handlerProvider and a ManifestParsingFactory
      // created inline and not stored in any field.
      this.mediaSourceProvider = tf.b_2.provider(MediaSourceFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.handlerProvider, playlistComponent.accumulatorProvider, timelineManagerProvider, mediaSourceContextProvider, dashMediaSourceProvider, mediaSourceErrorProvider, trackEventProvider, exoPlayerSettingsProvider,
          ManifestParsingFactory.create(), sourceEventEmitterProvider, playerComponent.corePlayerProvider));
      this.timeshiftStateProvider = tf.b_2.provider(TimeshiftStateFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.interstitialSchedulerProvider = tf.b_2.provider(InterstitialSchedulerFactory.create(sourceScopeProvider, sourceIdProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider, schedulerProvider));
      this.interstitialWorkerProvider = tf.b_2.provider(InterstitialWorkerFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider, workerProvider));
      this.trickPlayClockProvider = tf.b_2.provider(TrickPlayClockFactory.create(playlistComponent.systemClockProvider));
      this.trickPlayConfigProvider = tf.b_2.provider(TrickPlayConfigFactory.create());
      // Trick-play chain: playerless clock from the playlist's systemClockProvider →
      // trickPlayClockProvider, plus trickPlayConfigProvider, feed the state, which the controller
      // below uses.
      this.trickPlayStateProvider = tf.b_2.provider(TrickPlayStateFactory.create(trickPlayClockProvider, trickPlayConfigProvider));
      this.trickPlayControllerProvider = tf.b_2.provider(TrickPlayControllerFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider, executorProvider, trickPlayStateProvider, sourceErrorHandlerProvider));
    }

    /**
     * Runs last, since sourceFactoryProvider reads fields from all three source init methods.
     */
    private void initSourceOutput(String sourceId, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
      this.liveStreamProvider = tf.b_2.provider(LiveStreamFactory.create(sourceIdProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider));
      this.drmSessionProvider = tf.b_2.provider(DrmSessionFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider));
      this.timelineDrmProvider = tf.b_2.provider(TimelineDrmFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playlistComponent.playlistEventEmitterProvider, playlistComponent.accumulatorProvider, playerComponent.drmLoaderProvider, loadNotifierProvider));
      this.sourceCoreStateProvider = tf.b_2.provider(SourceCoreStateFactory.create(sourceIdProvider, sourceEventEmitterProvider, playerComponent.playerCoreProvider));
      // Needs sourceCoreStateProvider from the line above, which itself draws on the player's
      // playerCoreProvider.
      this.sourceStateEventProvider = tf.b_2.provider(SourceStateEventFactory.create(sourceEventEmitterProvider, sourceCoreStateProvider));
      this.trackRegistryProvider = tf.b_2.provider(TrackRegistryFactory.create(sourceIdProvider, sourceEventEmitterProvider));
      // Track sync reads trackManagerProvider from initSourceCore.
      this.trackSyncProvider = tf.b_2.provider(TrackSyncFactory.create(sourceIdProvider, sourceEventEmitterProvider, trackManagerProvider, playerComponent.corePlayerProvider));
      this.timeshiftTrackProvider = tf.b_2.provider(TimeshiftTrackFactory.create(sourceEventEmitterProvider, loadNotifierProvider, playerComponent.adAwareTrackSelectorProvider, sourceScopeProvider));
      this.subtitleStateProvider = tf.b_2.provider(SubtitleStateFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.subtitleSelectorProvider = tf.b_2.provider(SubtitleSelectorFactory.create(sourceEventEmitterProvider, loadNotifierProvider, playerComponent.adAwareTrackSelectorProvider, sourceScopeProvider));
      this.subtitleEventProvider = tf.b_2.provider(SubtitleEventFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider));
      this.audioStateProvider = tf.b_2.provider(AudioStateFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.audioEventProvider = tf.b_2.provider(AudioEventFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.audioSelectorProvider = tf.b_2.provider(AudioSelectorFactory.create(sourceEventEmitterProvider, playerComponent.adAwareTrackSelectorProvider, sourceScopeProvider));
      this.videoEventProvider = tf.b_2.provider(VideoEventFactory.create(sourceIdProvider, sourceEventEmitterProvider, sourceScopeProvider));
      this.trackControllerProvider = tf.b_2.provider(TrackControllerFactory.create(sourceIdProvider, sourceScopeProvider, playlistComponent.accumulatorProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider));
      // Thumbnail configuration is derived from the playlist's adManagerProvider, so thumbnails
      // for every source of a playlist share that input.
      this.thumbnailConfigProvider = tf.b_2.provider(ThumbnailConfigFactory.create(playlistComponent.adManagerProvider));
      this.thumbnailProvider = tf.b_2.provider(ThumbnailFactory.create(sourceIdProvider, sourceScopeProvider, sourceEventEmitterProvider, playerComponent.corePlayerProvider, playerComponent.playerConfigProvider, thumbnailConfigProvider));
      this.resolverStateProvider = tf.b_2.provider(ResolverStateFactory.create(sourceScopeProvider, sourceEventEmitterProvider, loadNotifierProvider));
      this.drmControllerProvider = tf.b_2.provider(DrmControllerFactory.create(sourceIdProvider, sourceEventEmitterProvider, loadNotifierProvider, playerComponent.corePlayerProvider, playerComponent.drmLoaderProvider, playlistComponent.accumulatorProvider, sourceScopeProvider));
      // Source factory with thirty-five inputs drawn from all three init methods plus the
      // playlist's sourceFeatureProvider. It must remain the final assignment.
      this.sourceFactoryProvider = tf.b_2.provider(SourceFactoryBuilder.create(playerComponent.corePlayerProvider, sourceEventEmitterProvider, playlistComponent.sourceFeatureProvider, liveWindowProvider, timelineManagerProvider, qualityControllerProvider, tripleSourceProvider, mediaSourceProvider, timeshiftStateProvider, interstitialSchedulerProvider, interstitialWorkerProvider, trickPlayControllerProvider, liveStreamProvider, drmSessionProvider, timelineDrmProvider, timelineSessionProvider, sourceStateEventProvider, trackEventProvider, trackRegistryProvider, trackSyncProvider, timeshiftTrackProvider, subtitleStateProvider,
          subtitleSelectorProvider, subtitleEventProvider, audioTrackListProvider, audioStateProvider, audioEventProvider, audioSelectorProvider, videoEventProvider, sourceErrorHandlerProvider, trackControllerProvider, sourceLiveConfigProvider, thumbnailProvider, resolverStateProvider, drmControllerProvider));
    }

    @Override
    public SourceFactory sourceFactory() {
      // Returns sourceFactoryProvider's object cast to SourceFactory.
      return (SourceFactory) sourceFactoryProvider.get();
    }
  }

  /** Playback manager scope, created on demand by the playlist scope. */
  public static final class PlayerSessionComponent implements PlaybackManagerHost {
    private final PlayerSessionComponent self = this;

    private final PlayerComponent playerComponent;

    private final PlaylistComponent playlistComponent;

    tf.f_2 sessionContextProvider;

    tf.f_2 adSourceFactoryProvider;

    tf.f_2 adSourceStateProvider;

    tf.f_2 adSourceProvider;

    tf.f_2 adRequesterProvider;

    tf.f_2 adTransactorProvider;

    tf.f_2 milestoneQueueStoreProvider;

    tf.f_2 adSessionProvider;

    tf.f_2 adComponentsProvider;

    tf.f_2 managerFactoryProvider;

    tf.f_2 cancellationBagProvider;

    tf.f_2 playbackManagerProvider;

    /**
     * Parents are assigned before initSessionModules, which reads player and playlist fields
     * through them.
     */
    public PlayerSessionComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
      initSessionModules();
    }

    /**
     * Order matters: adSourceStateProvider and adSourceProvider must precede adRequesterProvider,
     * and adSourceProvider, adTransactorProvider and milestoneQueueStoreProvider must precede
     * adSessionProvider. playbackManagerProvider comes last because it takes nine of these.
     */
    private void initSessionModules() {
      this.sessionContextProvider = tf.b_2.provider(ContextProvider.create(playerComponent.contextProvider, playerComponent.contextStoreProvider, playerComponent.managerProvider));
      this.adSourceFactoryProvider = tf.b_2.provider(SourceFactoryProvider.create(playerComponent.contextStoreProvider, playerComponent.handlerProviderProvider, playlistComponent.adPlayerProvider));
      this.adSourceStateProvider = tf.b_2.provider(AdSourceStateFactory.create(playerComponent.handlerProviderProvider));
      this.adSourceProvider = tf.b_2.provider(AdSourceFactory.create(playerComponent.handlerProviderProvider));
      this.adRequesterProvider = tf.b_2.provider(AdRequesterFactory.create(playerComponent.contextStoreProvider, playerComponent.handlerProviderProvider, playlistComponent.adPlayerProvider, adSourceStateProvider, adSourceProvider));
      this.adTransactorProvider = tf.b_2.provider(AdTransactorFactory.create(adSourceProvider));
      this.milestoneQueueStoreProvider = tf.b_2.provider(MilestoneQueueStoreFactory.create(playerComponent.playerConfigProvider));
      // Groups the ad source, ad transactor and milestone queue store into one provider through
      // TripleProviderFactory.
      this.adSessionProvider = tf.b_2.provider(TripleProviderFactory.create(adSourceProvider, adTransactorProvider, milestoneQueueStoreProvider));
      // Ad components take eleven inputs, including the playlist's emitter, scope and accumulator
      // and the player's manager, alongside this session's ad fields.
      this.adComponentsProvider = tf.b_2.provider(AdComponentsFactory.create(playlistComponent.playlistEventEmitterProvider, playerComponent.handlerProviderProvider, playlistComponent.playlistScopeProvider, playerComponent.playerConfigProvider, adRequesterProvider, adSourceFactoryProvider, playerComponent.managerProvider, adSourceProvider, adTransactorProvider, adSessionProvider, playlistComponent.accumulatorProvider));
      this.managerFactoryProvider = tf.b_2.provider(ManagerFactoryProvider.create(playerComponent.contextStoreProvider, playlistComponent.listenerRegistryProvider, playerComponent.managerProvider));
      this.cancellationBagProvider = tf.b_2.provider(CancellationBagFactory.create(playlistComponent.playlistScopeProvider, adSourceProvider, playerComponent.handlerProviderProvider));
      // The object playbackManager() returns. Each new PlayerSessionComponent builds its own chain
      // of ad fields but shares the player and playlist fields.
      this.playbackManagerProvider = tf.b_2.provider(AdPlaybackManagerFactory.create(playerComponent.contextStoreProvider, sessionContextProvider, adSourceFactoryProvider, adRequesterProvider, adComponentsProvider, adSourceProvider, managerFactoryProvider, playlistComponent.adPlayerProvider, cancellationBagProvider));
    }

    @Override
    public PlaybackManager playbackManager() {
      // Returns playbackManagerProvider's object cast to PlaybackManager.
      return (PlaybackManager) playbackManagerProvider.get();
    }
  }

  /**
   * Carries the player and playlist scope into each new SourceComponent. Its private constructor
   * means only PlaylistComponent.sourceFactory builds it in this file.
   */
  public static final class SourceComponentFactory implements SourceLoaderHost.SourceLoaderFactory {
    private final PlayerComponent playerComponent;

    private final PlaylistComponent playlistComponent;

    private SourceComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }

    @Override
    public SourceLoaderHost create(String id, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
      // All three arguments are checked before construction. A null throws NullPointerException
      // and no source fields are created.
      Objects.requireNonNull(id);
      Objects.requireNonNull(loadListener);
      Objects.requireNonNull(sourceLiveConfig);
      // Each call builds a separate SourceComponent, so two sources never receive the same
      // source-level field values even with equal ids.
      return new SourceComponent(playerComponent, playlistComponent, id, loadListener, sourceLiveConfig);
    }
  }

  /**
   * Built only inside the anonymous tf.f_2 of PlaylistComponent. It binds the session scope to
   * that player and playlist.
   */
  public static final class SessionComponentFactory implements PlaybackManagerHost.PlaybackManagerFactory {
    private final PlayerComponent playerComponent;

    private final PlaylistComponent playlistComponent;

    private SessionComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
      this.playerComponent = playerComponent;
      this.playlistComponent = playlistComponent;
    }

    /**
     * Takes no arguments, so no null checks are needed. Every call returns a fresh
     * PlayerSessionComponent.
     */
    @Override
    public PlaybackManagerHost create() {
      return new PlayerSessionComponent(playerComponent, playlistComponent);
    }
  }

  /**
   * Built only by PlayerComponent.playlistFactory. It holds just the player scope.
   */
  public static final class PlaylistComponentFactory implements PlaylistEntry.PlaylistEntryFactory {
    private final PlayerComponent playerComponent;

    private PlaylistComponentFactory(PlayerComponent playerComponent) {
      this.playerComponent = playerComponent;
    }

    @Override
    public PlaylistEntry create(PlaylistConfig config) {
      // A null config throws NullPointerException. Otherwise each playlist receives its own new
      // PlayerModule, from which the buffer, DRM, network, subtitle, loader, ads, analytics and
      // source-feature providers are created.
      Objects.requireNonNull(config);
      return new PlaylistComponent(playerComponent, new PlayerModule(), config);
    }
  }
}
