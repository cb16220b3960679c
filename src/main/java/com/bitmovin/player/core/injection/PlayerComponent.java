/*
 * Wires a media player's object graph in three levels: one player-wide component, any number of
 * playlist components built from it, and any number of source components built from a playlist
 * component. createFactory yields the entry factory, whose create builds a PlayerComponentImpl.
 * Its playlistFactory leads to PlaylistComponentFactory and PlaylistComponent, whose
 * playlistSourceFactory leads to SourceComponentFactory and SourceComponent. Each child keeps
 * references to its parents and reads their package-visible binding fields directly, so every
 * playlist and source built from one player share that player's bindings. Within each component
 * the init methods must run in their fixed order, because later steps read fields that earlier
 * steps assign.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.abr.AdaptiveSelectorFactory;
import com.bitmovin.player.core.adapter.AdapterProviderFactory;
import com.bitmovin.player.core.adapter.AdapterQueueFactory;
import com.bitmovin.player.core.adapter.ScopeProviderFactory;
import com.bitmovin.player.core.ads2.AdManagerFactory;
import com.bitmovin.player.core.ads2.AdRequestFactory;
import com.bitmovin.player.core.network2.AssetListLoaderFactory;
import com.bitmovin.player.core.audio2.AudioSourceFactory;
import com.bitmovin.player.core.audio.AudioStateFactory;
import com.bitmovin.player.core.audio.AudioTrackSourceFactory;
import com.bitmovin.player.core.bandwidth.BandwidthEstimatorFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.buffer.BufferApiFactory;
import com.bitmovin.player.core.buffer.BufferLevelFactory;
import com.bitmovin.player.core.buffer.BufferMonitorFactory;
import com.bitmovin.player.core.buffer.BufferObserverFactory;
import com.bitmovin.player.core.buffer.BufferSettingsFactory;
import com.bitmovin.player.core.buffer.BufferStateFactory;
import com.bitmovin.player.core.buffer.PlaylistProviderFactory;
import com.bitmovin.player.core.buffer.SourceProviderFactory;
import com.bitmovin.player.core.thumbnail.AssetProviderFactory;
import com.bitmovin.player.core.thumbnail.AssetThumbnailFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailControllerFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailSessionFactory;
import com.bitmovin.player.core.cue.CueManagerFactory;
import com.bitmovin.player.core.cue.CueStoreFactory;
import com.bitmovin.player.core.dash.DashFactoryProvider;
import com.bitmovin.player.core.dash.DashSourceFactory;
import com.bitmovin.player.core.datasource.DashDataSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceFactory;
import com.bitmovin.player.core.datasource.DataSourceSessionFactory;
import com.bitmovin.player.core.datasource.PlayerContextFactory;
import com.bitmovin.player.core.datasource.TrackRegistryFactory;
import com.bitmovin.player.core.daterange.DateRangeFactory;
import com.bitmovin.player.core.daterange.DateRangeMetadataFactory;
import com.bitmovin.player.core.daterange.DateRangeParserFactory;
import com.bitmovin.player.core.daterange.DateRangeSourceFactory;
import com.bitmovin.player.core.drm.DrmCallbackFactory;
import com.bitmovin.player.core.drm.DrmLoaderFactory;
import com.bitmovin.player.core.drm.DrmSessionLoaderFactory;
import com.bitmovin.player.core.drm.SourceDrmFactory;
import com.bitmovin.player.core.error.ErrorResourcesFactory;
import com.bitmovin.player.core.deficiency.ErrorSenderFactory;
import com.bitmovin.player.core.deficiency.PlayerErrorHandlerFactory;
import com.bitmovin.player.core.deficiency.SourceErrorSenderFactory;
import com.bitmovin.player.core.event.EventHandlerFactory;
import com.bitmovin.player.core.events.LoadListener;
import com.bitmovin.player.core.exception.PlaybackErrorFactory;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerSettingsFactory;
import com.bitmovin.player.core.exoplayer.PlayerCoreFactory;
import com.bitmovin.player.core.exoplayer.PlayerFactory;
import com.bitmovin.player.core.exoplayer.PlayerStateFactory;
import com.bitmovin.player.core.factories.AdsProvider;
import com.bitmovin.player.core.factories.AnalyticsProvider;
import com.bitmovin.player.core.factories.AndroidSystemProvider;
import com.bitmovin.player.core.factories.AssetManagerFactory;
import com.bitmovin.player.core.factories.BufferProvider;
import com.bitmovin.player.core.factories.ConfigStoreFactory;
import com.bitmovin.player.core.factories.ContextConfigFactory;
import com.bitmovin.player.core.factories.ControllerProvider;
import com.bitmovin.player.core.factories.CoroutineScopeFactory;
import com.bitmovin.player.core.factories.DashFactory;
import com.bitmovin.player.core.factories.DependencyProvider;
import com.bitmovin.player.core.factories.DrmProvider;
import com.bitmovin.player.core.factories.EngineProvider;
import com.bitmovin.player.core.factories.ExecutorFactory;
import com.bitmovin.player.core.factories.FirstComponentProvider;
import com.bitmovin.player.core.factories.FirstModuleProvider;
import com.bitmovin.player.core.factories.HandlerFactory;
import com.bitmovin.player.core.factories.HttpModule;
import com.bitmovin.player.core.factories.HttpProvider;
import com.bitmovin.player.core.factories.LoaderProvider;
import com.bitmovin.player.core.factories.LooperFactory;
import com.bitmovin.player.core.factories.ModuleProvider;
import com.bitmovin.player.core.factories.NetworkProvider;
import com.bitmovin.player.core.factories.PlaybackModule;
import com.bitmovin.player.core.factories.PlaybackSessionProvider;
import com.bitmovin.player.core.factories.PlayerModule;
import com.bitmovin.player.core.factories.PlayerModule2;
import com.bitmovin.player.core.factories.PlaylistStoreFactory;
import com.bitmovin.player.core.factories.RendererProvider;
import com.bitmovin.player.core.factories.SchedulerFactory;
import com.bitmovin.player.core.factories.ScopeStoreFactory;
import com.bitmovin.player.core.factories.SecondComponentProvider;
import com.bitmovin.player.core.factories.SecondModuleProvider;
import com.bitmovin.player.core.factories.SessionProvider;
import com.bitmovin.player.core.factories.StorageModule;
import com.bitmovin.player.core.factories.StorageProvider;
import com.bitmovin.player.core.factories.StoreFactory;
import com.bitmovin.player.core.factories.SubtitleProvider;
import com.bitmovin.player.core.factories.TrackingModule;
import com.bitmovin.player.core.factories.TrackingProvider;
import com.bitmovin.player.core.factories.TripleSourceFactory;
import com.bitmovin.player.core.factories.VrRendererProvider;
import com.bitmovin.player.core.factories.WorkerFactory;
import com.bitmovin.player.core.drm2.DrmFormatsFactory;
import com.bitmovin.player.core.license.DrmManagerFactory;
import com.bitmovin.player.core.live.DrmSessionManagerFactory;
import com.bitmovin.player.core.live.EventListenerFactory;
import com.bitmovin.player.core.live.LiveAnalyticsFactory;
import com.bitmovin.player.core.live.LiveConfigFactory;
import com.bitmovin.player.core.live.LiveLatencyControllerFactory;
import com.bitmovin.player.core.live.LiveSynchronizerFactory;
import com.bitmovin.player.core.live.LiveWindowFactory;
import com.bitmovin.player.core.live.PlaybackPositionFactory;
import com.bitmovin.player.core.live.PlaybackStateFactory;
import com.bitmovin.player.core.live.SessionProviderFactory;
import com.bitmovin.player.core.live.TrackSynchronizerFactory;
import com.bitmovin.player.core.media.MediaMetadataFactory;
import com.bitmovin.player.core.media.MediaSourceControllerFactory;
import com.bitmovin.player.core.media.SourceFactoryProvider;
import com.bitmovin.player.core.metadata.MetadataManagerFactory;
import com.bitmovin.player.core.metadata.MetadataProviderFactory;
import com.bitmovin.player.core.metadata.MetadataSinkFactory;
import com.bitmovin.player.core.orientation.OrientationControllerFactory;
import com.bitmovin.player.core.parser.ObjectParserFactory;
import com.bitmovin.player.core.analytics.ReadingPeriodIdMapFactory;
import com.bitmovin.player.core.analytics.ReadingPeriodTrackerFactory;
import com.bitmovin.player.core.player.PlayerImplFactory;
import com.bitmovin.player.core.playbacksession.SessionFactory;
import com.bitmovin.player.core.quality.QualityProviderFactory;
import com.bitmovin.player.core.quality.TrackSelectorFactoryProvider;
import com.bitmovin.player.core.quality.VideoQualityFactory;
import com.bitmovin.player.core.quality2.VideoQualitySelectorFactory;
import com.bitmovin.player.core.quality2.VideoTrackFactory;
import com.bitmovin.player.core.registry.ControllerFactoryProvider;
import com.bitmovin.player.core.registry.PlaybackFactoryProvider;
import com.bitmovin.player.core.playback.RegistryFactory;
import com.bitmovin.player.core.registry.RegistryStoreFactory;
import com.bitmovin.player.core.registry.SourceScopeFactory;
import com.bitmovin.player.core.retry.PlayerResolverFactory;
import com.bitmovin.player.core.retry.ResolverFactory;
import com.bitmovin.player.core.resolver.SourceResolverFactory;
import com.bitmovin.player.core.decoder.ScopedModuleFactory;
import com.bitmovin.player.core.session.AudioTrackFactory;
import com.bitmovin.player.core.session.PlaybackSessionFactory;
import com.bitmovin.player.core.source2.ClientFactory;
import com.bitmovin.player.core.source2.ClientProvider;
import com.bitmovin.player.core.source2.ConfigFactory;
import com.bitmovin.player.core.source2.LicenseKeyHolder;
import com.bitmovin.player.core.source2.ManagerFactoryProvider;
import com.bitmovin.player.core.source2.MixtapeMetadataMapper;
import com.bitmovin.player.core.source2.Player2;
import com.bitmovin.player.core.source2.PlaylistFactory;
import com.bitmovin.player.core.source2.PlaylistManagerFactory;
import com.bitmovin.player.core.source2.PlaylistPlayerFactory;
import com.bitmovin.player.core.source2.ServiceFactory;
import com.bitmovin.player.core.source2.SessionHandlerFactory;
import com.bitmovin.player.core.source2.SourceBundle;
import com.bitmovin.player.core.source2.SourceConfigFactory;
import com.bitmovin.player.core.source2.SourceFactory;
import com.bitmovin.player.core.source2.SourceLoaderFactory;
import com.bitmovin.player.core.source2.SourceLoaderProvider;
import com.bitmovin.player.core.source2.SourceManager;
import com.bitmovin.player.core.source2.SourceManagerFactory;
import com.bitmovin.player.core.source2.StreamFactory;
import com.bitmovin.player.core.source2.TimeshiftControllerFactory;
import com.bitmovin.player.core.stream.StreamCacheFactory;
import com.bitmovin.player.core.stream.StreamClientFactory;
import com.bitmovin.player.core.stream.StreamControllerFactory;
import com.bitmovin.player.core.stream.StreamLoaderFactory;
import com.bitmovin.player.core.stream.StreamMetadataFactory;
import com.bitmovin.player.core.stream.StreamQualityFactory;
import com.bitmovin.player.core.stream.StreamSelectorFactory;
import com.bitmovin.player.core.stream.StreamStateFactory;
import com.bitmovin.player.core.stream.StreamTracksFactory;
import com.bitmovin.player.core.subtitle2.SubtitleRendererFactory;
import com.bitmovin.player.core.subtitle.SubtitleSelectorFactory;
import com.bitmovin.player.core.subtitle2.SubtitleSourceFactory;
import com.bitmovin.player.core.subtitle.SubtitleStateFactory;
import com.bitmovin.player.core.subtitle.SubtitleTrackFactory;
import com.bitmovin.player.core.subtitle.SubtitleTracksFactory;
import com.bitmovin.player.core.text.TextCacheFactory;
import com.bitmovin.player.core.text.TextRendererFactory;
import com.bitmovin.player.core.text.TextSelectionFactory;
import com.bitmovin.player.core.text.TextSelectorFactory;
import com.bitmovin.player.core.text.TextTrackFactory;
import com.bitmovin.player.core.source.DescriptorFactory;
import com.bitmovin.player.core.timeline.LiveEdgeFactory;
import com.bitmovin.player.core.timeline.LiveSourceFactory;
import com.bitmovin.player.core.source.PlayerSourceFactory;
import com.bitmovin.player.core.timer.TimerControllerFactory;
import com.bitmovin.player.core.timer.TimerFactory;
import com.bitmovin.player.core.abr.AdaptationSelectorFactory;
import com.bitmovin.player.core.abr.AdaptationTrackSelectionFactory;
import com.bitmovin.player.core.trackselection.TrackSelectionParametersFactory;
import com.bitmovin.player.core.quality2.TrackSelectorFactory;
import com.bitmovin.player.core.util.ClockSourceFactory;
import com.bitmovin.player.core.util.HandleProvider;
import com.bitmovin.player.core.util.PlayerClockFactory;
import com.bitmovin.player.core.util.QueueFactory;
import com.bitmovin.player.core.vr.VrControllerFactory;
import com.bitmovin.player.core.vr.VrManagerFactory;
import com.bitmovin.player.core.vr.VrRendererHolderFactory;

/**
 * Dependency graph with three nested scopes: player, playlist and source.
 */
public abstract class PlayerComponent {

    /**
     * Entry point of the graph: returns a new PlayerComponentFactory on every call, and nothing is
     * built until create is called on it.
     */
    public static CastPlayerCore.CastPlayerFactory createFactory() {
        return new PlayerComponentFactory();
    }

    /**
     * Builds one PlayerComponentImpl per create call, and each one gets its own fresh set of
     * module objects, so two players built by the same factory share no bindings.
     */
    public static final class PlayerComponentFactory implements CastPlayerCore.CastPlayerFactory {

        /**
         * Private, so outside this file instances come only from createFactory.
         */
        private PlayerComponentFactory() {
        }

        @Override
        public CastPlayerCore create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // Calling getClass() on each argument throws NullPointerException when that argument
            // is null, so a missing argument fails here, before any binding is built or any
            // half-built component exists.
            context.getClass();
            playerConfig.getClass();
            licenseKeyHolder.getClass();
            exoPlayerConfig.getClass();
            // New AndroidSystemProvider, HttpModule, PlayerModule2, StorageModule and
            // PlaybackModule instances are made for this player alone. The caller's four arguments
            // are passed through unchanged.
            return new PlayerComponentImpl(new AndroidSystemProvider(), new HttpModule(), new PlayerModule2(),
                    new StorageModule(), new PlaybackModule(), context, playerConfig, licenseKeyHolder,
                    exoPlayerConfig);
        }
    }

    /**
     * Player-wide scope. Its binding fields have package visibility, so PlaylistComponent and
     * SourceComponent read them through their playerComponent reference instead of getting them as
     * constructor arguments.
     */
    public static final class PlayerComponentImpl implements CastPlayerCore {
        /**
         * Each field holds one binding and is assigned exactly once, by initCoreBindings,
         * initPlayerBindings or initPlaybackBindings. A field is null until its method has run, so
         * any binding built from it before then would receive null.
         */
        tf.f_2 scopedModule;
        tf.f_2 contextConfig;
        tf.f_2 resolverFactory;
        tf.f_2 playerFactory;
        tf.f_2 timer;
        tf.f_2 timerController;
        tf.f_2 streamFactory;
        tf.f_2 drmCallback;
        tf.f_2 orientationController;
        tf.f_2 vrRenderer;
        tf.f_2 vrRendererHolder;
        tf.f_2 vrController;
        tf.f_2 sourceFactory;
        tf.f_2 playbackSession;
        tf.f_2 secondModule;
        tf.f_2 storage;
        tf.f_2 renderer;
        tf.f_2 session;
        tf.f_2 controller;
        tf.f_2 drmManager;
        tf.f_2 drmLoader;
        tf.f_2 queue;
        tf.f_2 drmFormats;
        tf.f_2 player;
        tf.f_2 clockSource;
        tf.f_2 playerClock;
        tf.f_2 sessionHandler;
        tf.f_2 playerConfig;
        tf.f_2 assetManager;
        tf.f_2 context;
        tf.f_2 assetListLoader;
        tf.f_2 looper;
        tf.f_2 dashSource;
        tf.f_2 handler;
        tf.f_2 eventHandler;
        tf.f_2 registryStore;
        tf.f_2 configStore;
        tf.f_2 registry;
        tf.f_2 clientProvider;
        tf.f_2 errorResources;
        tf.f_2 playerErrorHandler;
        tf.f_2 errorSender;
        tf.f_2 httpProvider;
        tf.f_2 bufferLevel;
        tf.f_2 firstModule;
        tf.f_2 adRequest;
        tf.f_2 coroutineScope;
        tf.f_2 scopeStore;
        tf.f_2 trackSelectionParameters;
        tf.f_2 trackSelector;
        tf.f_2 playerCore;
        tf.f_2 readingPeriodIdMap;
        tf.f_2 readingPeriodTracker;
        tf.f_2 playerState;
        tf.f_2 exoPlayerConfig;
        /**
         * Handed to PlaylistComponentFactory so each playlist built later reaches this player's
         * fields.
         */
        private final PlayerComponentImpl playerComponent = this;

        /**
         * Second setup step. Nearly every binding here is built from fields that initCoreBindings
         * assigns, such as context, eventHandler, registry, scopeStore and playerState, so it must
         * run after that method. Its own outputs, such as contextConfig and timerController, are
         * then read by initPlaybackBindings.
         */
        private void initPlayerBindings(AndroidSystemProvider androidSystemProvider, HttpModule httpModule,
                PlayerModule2 playerModule2, StorageModule storageModule, PlaybackModule playbackModule,
                Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // Reads exoPlayerConfig, which initCoreBindings stores as its last step, and
            // playerState, which is built from scopeStore, readingPeriodTracker and errorSender in
            // that same method.
            this.scopedModule = tf.b_2.provider(ScopedModuleFactory.create(this.context, this.eventHandler,
                    this.playerState, this.exoPlayerConfig));
            // Built here rather than next to its inputs because initPlaybackBindings reads it when
            // it builds assetListLoader.
            this.contextConfig = tf.b_2.provider(ContextConfigFactory.create(this.context, this.playerConfig));
            this.resolverFactory = tf.b_2.provider(ResolverFactory.create());
            // Shared hub binding: streamFactory, drmFormats and player here, many playlist
            // bindings, and most source bindings take it. So it must be built after scopedModule,
            // contextConfig and resolverFactory, which it reads.
            this.playerFactory = tf.b_2.provider(PlayerFactory.create(this.context, this.registry, this.scopeStore,
                    this.eventHandler, this.trackSelector, this.playerCore, this.readingPeriodTracker,
                    this.playerState, this.scopedModule, this.contextConfig, this.resolverFactory,
                    this.exoPlayerConfig));
            // timer has no inputs and is assigned before timerController, which takes it together
            // with eventHandler and clientProvider.
            this.timer = tf.b_2.provider(TimerFactory.create());
            // timerController is also read by player below and by dashSource in
            // initPlaybackBindings.
            this.timerController = tf.b_2.provider(TimerControllerFactory.create(this.eventHandler,
                    this.clientProvider, this.timer));
            // Needs playerFactory from two steps above. It is read only by player in this method.
            this.streamFactory = tf.b_2.provider(StreamFactory.create(this.scopeStore, this.registry,
                    this.eventHandler, this.playerFactory));
            // drmCallback is shared by drmLoader and by player, so both get the same binding.
            this.drmCallback = tf.b_2.provider(DrmCallbackFactory.create());
            // orientationController comes before vrController and is also read later by each
            // playlist's vrManager.
            this.orientationController = tf.b_2.provider(OrientationControllerFactory.create(this.context,
                    this.eventHandler));
            // The VR chain runs renderer, then holder, then controller, with each step taking the
            // one before. Reordering these lines would hand the next factory a null field.
            this.vrRenderer = tf.b_2.provider(VrRendererProvider.create());
            this.vrRendererHolder = tf.b_2.provider(VrRendererHolderFactory.create(this.vrRenderer));
            // vrController is read by player here, and by each playlist's vrManager and
            // playerFactory.
            this.vrController = tf.b_2.provider(VrControllerFactory.create(this.eventHandler,
                    this.orientationController, this.vrRendererHolder));
            // sourceFactory and playbackSession below depend only on eventHandler.
            this.sourceFactory = tf.b_2.provider(SourceFactoryProvider.create(this.eventHandler));
            this.playbackSession = tf.b_2.provider(PlaybackSessionFactory.create(this.eventHandler));
            // Built from the PlayerModule2 argument, the same instance initCoreBindings passes to
            // FirstModuleProvider.
            this.secondModule = tf.b_2.provider(SecondModuleProvider.create(playerModule2));
            this.storage = tf.b_2.provider(StorageProvider.create(storageModule));
            // renderer, session and controller all come from the one PlaybackModule argument.
            // session is also read by each playlist's adManager and playlist bindings.
            this.renderer = tf.b_2.provider(RendererProvider.create(playbackModule));
            this.session = tf.b_2.provider(SessionProvider.create(playbackModule));
            this.controller = tf.b_2.provider(ControllerProvider.create(playbackModule));
            this.drmManager = tf.b_2.provider(DrmManagerFactory.create());
            // drmLoader needs drmCallback and drmManager from just above. It is also read by each
            // source's liveSource and drmSessionLoader.
            this.drmLoader = tf.b_2.provider(DrmLoaderFactory.create(this.drmCallback, this.context,
                    this.clientProvider, this.eventHandler, this.drmManager));
            this.queue = tf.b_2.provider(QueueFactory.create());
            // Combines drmLoader, playerFactory and queue, so it must follow all three. queue is
            // reused by each playlist's adapterQueue.
            this.drmFormats = tf.b_2.provider(DrmFormatsFactory.create(this.scopeStore, this.eventHandler,
                    this.drmLoader, this.playerFactory, this.queue));
            // The object getPlayer returns. It takes more than twenty bindings from
            // initCoreBindings and from the lines above, so it must stay after all of them in this
            // method.
            this.player = tf.b_2.provider(PlayerImplFactory.create(this.playerConfig, this.handler,
                    this.eventHandler, this.registry, this.clientProvider, this.errorSender, this.httpProvider,
                    this.bufferLevel, this.adRequest, this.playerFactory, this.timerController, this.streamFactory,
                    this.drmCallback, this.vrController, this.sourceFactory, this.playbackSession,
                    this.secondModule, this.storage, this.renderer, this.session, this.controller, this.drmFormats,
                    this.coroutineScope));
            // Has no inputs, and nothing in this component reads it. It is built for the playlist
            // scope, where playbackState and trackSelectorFactory take it.
            this.clockSource = tf.b_2.provider(ClockSourceFactory.create());
        }

        /**
         * First setup step. It reads only the constructor arguments and fields it has already
         * assigned itself, so it can run before the other two. Within it, each line may read only
         * fields assigned above it.
         */
        private void initCoreBindings(AndroidSystemProvider androidSystemProvider, HttpModule httpModule,
                PlayerModule2 playerModule2, StorageModule storageModule, PlaybackModule playbackModule,
                Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // The raw playerConfig and context arguments are stored through tf.d_2.create, not
            // built by a factory like the bindings below, and are then read by many other
            // bindings.
            this.playerConfig = tf.d_2.create(playerConfig);
            this.context = tf.d_2.create(context);
            // Threading chain: looper from the system provider and context, handler from looper,
            // then eventHandler from handler. eventHandler is read by most bindings in all three
            // scopes.
            this.looper = tf.b_2.provider(LooperFactory.create(androidSystemProvider, this.context));
            this.handler = tf.b_2.provider(HandlerFactory.create(androidSystemProvider, this.looper));
            this.eventHandler = tf.b_2.provider(EventHandlerFactory.create(this.handler));
            // registry combines registryStore and configStore, and configStore is derived from
            // playerConfig.
            this.registryStore = tf.b_2.provider(RegistryStoreFactory.create());
            this.configStore = tf.b_2.provider(ConfigStoreFactory.create(this.playerConfig));
            this.registry = tf.b_2.provider(RegistryFactory.create(this.registryStore, this.configStore));
            // clientProvider is read by the player, playlist and source scopes alike, so it is
            // built in this first step.
            this.clientProvider = tf.b_2.provider(ClientProvider.create(this.context, this.playerConfig));
            // Error chain: resources from context, a handler from those, and a sender from the
            // handler plus eventHandler. playerErrorHandler is also reused by sessionHandler,
            // configFactory and each source's sourceErrorSender.
            this.errorResources = tf.b_2.provider(ErrorResourcesFactory.create(this.context));
            this.playerErrorHandler = tf.b_2.provider(PlayerErrorHandlerFactory.create(this.errorResources));
            this.errorSender = tf.b_2.provider(ErrorSenderFactory.create(this.playerErrorHandler, this.eventHandler));
            // Built from the HttpModule argument. It is read only by player in initPlayerBindings.
            this.httpProvider = tf.b_2.provider(HttpProvider.create(httpModule));
            // bufferLevel reads registry, assigned just above, and is reused by each playlist's
            // bufferApi.
            this.bufferLevel = tf.b_2.provider(BufferLevelFactory.create(this.registry));
            // Takes the same PlayerModule2 instance that initPlayerBindings gives to
            // SecondModuleProvider.
            this.firstModule = tf.b_2.provider(FirstModuleProvider.create(playerModule2));
            this.adRequest = tf.b_2.provider(AdRequestFactory.create(this.eventHandler, this.firstModule,
                    this.registry));
            // scopeStore is built from coroutineScope. It is read by adapterProvider in every
            // playlist and by playerFactory and drmFormats.
            this.coroutineScope = tf.b_2.provider(CoroutineScopeFactory.create());
            this.scopeStore = tf.b_2.provider(ScopeStoreFactory.create(this.coroutineScope));
            // trackSelectionParameters must precede trackSelector, which reads it. Both are also
            // read by each playlist's configFactory.
            this.trackSelectionParameters = tf.b_2.provider(TrackSelectionParametersFactory.create(this.playerConfig,
                    this.eventHandler));
            this.trackSelector = tf.b_2.provider(TrackSelectorFactory.create(this.context,
                    this.trackSelectionParameters, this.playerConfig));
            // playerCore has no inputs. It is read by playerFactory, by each playlist's
            // bufferMonitor and by each source's bufferSettings.
            this.playerCore = tf.b_2.provider(PlayerCoreFactory.create());
            // Chain: readingPeriodIdMap, then readingPeriodTracker, then playerState. playerState
            // also needs scopeStore and errorSender from above, so it must come after them.
            this.readingPeriodIdMap = tf.b_2.provider(ReadingPeriodIdMapFactory.create());
            this.readingPeriodTracker = tf.b_2.provider(ReadingPeriodTrackerFactory.create(this.readingPeriodIdMap));
            this.playerState = tf.b_2.provider(PlayerStateFactory.create(this.scopeStore, this.readingPeriodTracker,
                    this.errorSender));
            // Stored last here, but initPlayerBindings reads it for scopedModule and
            // playerFactory, so it must remain in this first step.
            this.exoPlayerConfig = tf.d_2.create(exoPlayerConfig);
        }

        /**
         * Returns a new factory on each call. Every PlaylistComponent it creates shares this
         * player's bindings.
         */
        @Override
        public PlaylistBuilder.Factory playlistFactory() {
            return new PlaylistComponentFactory(this.playerComponent);
        }

        /**
         * Runs the three setup steps in the only workable order: core bindings, then player
         * bindings that read them, then playback bindings that read both. Swapping any two would
         * pass still-null fields into factories.
         */
        public PlayerComponentImpl(AndroidSystemProvider androidSystemProvider, HttpModule httpModule,
                PlayerModule2 playerModule2, StorageModule storageModule, PlaybackModule playbackModule,
                Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            initCoreBindings(androidSystemProvider, httpModule, playerModule2, storageModule, playbackModule, context,
                    playerConfig, licenseKeyHolder, exoPlayerConfig);
            initPlayerBindings(androidSystemProvider, httpModule, playerModule2, storageModule, playbackModule,
                    context, playerConfig, licenseKeyHolder, exoPlayerConfig);
            initPlaybackBindings(androidSystemProvider, httpModule, playerModule2, storageModule, playbackModule,
                    context, playerConfig, licenseKeyHolder, exoPlayerConfig);
        }

        /**
         * Third setup step. It reads context, playerConfig and playerErrorHandler from
         * initCoreBindings, and contextConfig and timerController from initPlayerBindings.
         */
        private void initPlaybackBindings(AndroidSystemProvider androidSystemProvider, HttpModule httpModule,
                PlayerModule2 playerModule2, StorageModule storageModule, PlaybackModule playbackModule,
                Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // No binding in this component reads playerClock. It is consumed by each playlist's
            // videoQualitySelector and by each source's adaptiveSelector and thumbnailSession.
            this.playerClock = tf.b_2.provider(PlayerClockFactory.create(this.context));
            this.sessionHandler = tf.b_2.provider(SessionHandlerFactory.create(this.playerErrorHandler));
            // assetManager is read later by each source's assetThumbnail binding.
            this.assetManager = tf.b_2.provider(AssetManagerFactory.create(androidSystemProvider, this.context));
            // Needs contextConfig, which initPlayerBindings builds, so this line cannot move into
            // initCoreBindings.
            this.assetListLoader = tf.b_2.provider(AssetListLoaderFactory.create(this.context, this.playerConfig,
                    this.contextConfig));
            // dashSource wraps timerController and is passed to each source's dashDataSource.
            this.dashSource = tf.b_2.provider(DashSourceFactory.create(this.timerController));
        }

        @Override
        public Player getPlayer() {
            // Asks the player binding for its value and casts it to Player, the type of object
            // PlayerImplFactory's binding is expected to provide.
            return (Player) this.player.get();
        }
    }

    /**
     * Playlist scope, one instance per PlaylistConfig. Its fields mix its own bindings with player
     * bindings read through playerComponent. SourceComponent reads several of its fields directly,
     * such as playbackFactory, managerFactory, adapterProvider, handle and engine.
     */
    public static final class PlaylistComponent implements PlaylistBuilder {
        /**
         * Each field is assigned once by initPlaylistCore, initPlaylistSources or
         * initPlaylistOutputs, and holds null before that. The field playerFactory here is this
         * playlist's own binding, distinct from playerComponent.playerFactory.
         */
        tf.f_2 secondComponent;
        tf.f_2 trackSelectorFactory;
        tf.f_2 sourceLoaderFactory;
        tf.f_2 playbackErrorFactory;
        tf.f_2 playerResolver;
        tf.f_2 audioTrack;
        tf.f_2 vrManager;
        tf.f_2 playerFactory;
        tf.f_2 trackingProvider;
        tf.f_2 mediaMetadata;
        tf.f_2 timeshiftController;
        tf.f_2 bufferProvider;
        tf.f_2 drmProvider;
        tf.f_2 drmSessionManager;
        tf.f_2 mixtapeMetadata;
        tf.f_2 liveLatencyController;
        tf.f_2 network;
        tf.f_2 mediaSourceController;
        tf.f_2 bufferApi;
        tf.f_2 subtitleProvider;
        tf.f_2 adManager;
        tf.f_2 adapterQueue;
        tf.f_2 bufferMonitor;
        tf.f_2 metadataManager;
        tf.f_2 liveEdge;
        tf.f_2 streamController;
        tf.f_2 subtitleTrack;
        tf.f_2 sourceConfig;
        tf.f_2 playlistConfig;
        tf.f_2 playlistManager;
        tf.f_2 playlistStore;
        tf.f_2 loaderHolder;
        tf.f_2 playbackFactory;
        tf.f_2 adsProvider;
        tf.f_2 sourceManager;
        tf.f_2 analyticsProvider;
        tf.f_2 managerFactory;
        tf.f_2 playlist;
        tf.f_2 adaptationTrackSelection;
        tf.f_2 engine;
        tf.f_2 adaptationSelector;
        tf.f_2 handle;
        tf.f_2 configFactory;
        tf.f_2 assetProvider;
        tf.f_2 adapterProvider;
        tf.f_2 sessionFactory;
        tf.f_2 playbackState;
        tf.f_2 bufferState;
        tf.f_2 liveAnalytics;
        tf.f_2 eventListener;
        tf.f_2 liveSynchronizer;
        tf.f_2 trackSynchronizer;
        tf.f_2 liveConfig;
        tf.f_2 service;
        tf.f_2 sessionProviderFactory;
        tf.f_2 clientFactory;
        tf.f_2 store;
        tf.f_2 subtitleRenderer;
        tf.f_2 videoQualitySelector;
        tf.f_2 audioSource;
        tf.f_2 firstComponent;
        /**
         * Passed with playerComponent to each SourceComponentFactory so sources can reach both
         * parent scopes.
         */
        private final PlaylistComponent playlistComponent = this;
        /**
         * Set first in the constructor, since every init method dereferences it.
         */
        private final PlayerComponentImpl playerComponent;

        /**
         * First playlist step. It builds the bindings that the other two steps and every source
         * component read, starting from the playlist config and the player's bindings.
         */
        private void initPlaylistCore(TrackingModule trackingModule, ModuleProvider moduleProvider,
                PlayerModule playerModule, PlaylistConfig playlistConfig) {
            // The PlaylistConfig argument is stored through tf.d_2.create so playlistStore,
            // sourceManager and playlist can take it.
            this.playlistConfig = tf.d_2.create(playlistConfig);
            // Combines the player-wide config with this playlist's config.
            this.playlistStore = tf.b_2.provider(PlaylistStoreFactory.create(this.playerComponent.playerConfig,
                    (tf.c_2) this.playlistConfig));
            // Central playlist binding. Most playlist bindings and each source's controllerFactory
            // and liveSource are built from it.
            this.playbackFactory = tf.b_2.provider(PlaybackFactoryProvider.create(this.playerComponent.registry,
                    this.playlistStore));
            // sourceManager is exposed through sourceManager(), and also feeds managerFactory and
            // the playlist's mediaSourceController and playlist bindings.
            this.sourceManager = tf.b_2.provider(SourceManagerFactory.create(this.playerComponent.eventHandler,
                    this.playbackFactory, this.playlistConfig, this.playerComponent.playerConfig));
            // managerFactory joins playbackFactory and sourceManager. It is the most widely shared
            // playlist input, read in this scope and by many source bindings.
            this.managerFactory = tf.b_2.provider(ManagerFactoryProvider.create(this.playbackFactory,
                    this.sourceManager));
            // Both adaptation bindings read managerFactory, so they follow it. configFactory then
            // takes both.
            this.adaptationTrackSelection = tf.b_2.provider(AdaptationTrackSelectionFactory.create(
                    this.playerComponent.registry, this.managerFactory));
            this.adaptationSelector = tf.b_2.provider(AdaptationSelectorFactory.create(this.managerFactory));
            // Mixes player-level inputs, including trackSelector, trackSelectionParameters,
            // playerFactory and playerErrorHandler, with the playlist's managerFactory and
            // adaptation bindings.
            this.configFactory = tf.b_2.provider(ConfigFactory.create(this.playerComponent.eventHandler,
                    this.playerComponent.playerConfig, this.managerFactory, this.playerComponent.trackSelector,
                    this.adaptationTrackSelection, this.playerComponent.trackSelectionParameters,
                    this.adaptationSelector, this.playerComponent.playerFactory,
                    this.playerComponent.playerErrorHandler));
            // Built from the player's scopeStore. Many playlist bindings and each source's
            // scopeProvider read it.
            this.adapterProvider = tf.b_2.provider(AdapterProviderFactory.create(this.playerComponent.scopeStore));
            // Needs clockSource, the last binding in the player's initPlayerBindings, plus
            // adapterProvider from the line above.
            this.playbackState = tf.b_2.provider(PlaybackStateFactory.create(this.playbackFactory,
                    this.playerComponent.playerFactory, this.playerComponent.clockSource, this.adapterProvider,
                    this.playerComponent.playerConfig, this.managerFactory));
            // bufferState feeds liveAnalytics, which in turn is an input of liveSynchronizer.
            this.bufferState = tf.b_2.provider(BufferStateFactory.create(this.managerFactory));
            this.liveAnalytics = tf.b_2.provider(LiveAnalyticsFactory.create(this.bufferState));
            this.eventListener = tf.b_2.provider(EventListenerFactory.create(this.playerComponent.playerFactory));
            // Needs playbackState, liveAnalytics and eventListener from above. It is later read by
            // service, store, audioTrack, playerFactory and playlistManager.
            this.liveSynchronizer = tf.b_2.provider(LiveSynchronizerFactory.create(this.adapterProvider,
                    this.playbackFactory, this.playerComponent.eventHandler, this.playerComponent.clientProvider,
                    this.playerComponent.playerFactory, this.playbackState, this.liveAnalytics, this.eventListener,
                    this.managerFactory));
            this.trackSynchronizer = tf.b_2.provider(TrackSynchronizerFactory.create(this.playbackFactory,
                    this.managerFactory, this.playerComponent.playerFactory));
            this.liveConfig = tf.b_2.provider(LiveConfigFactory.create(this.adapterProvider, this.playbackFactory,
                    this.playerComponent.playerConfig, this.playerComponent.eventHandler));
            // service wraps liveSynchronizer and is reused by clientFactory, sourceConfig and
            // playlistManager.
            this.service = tf.b_2.provider(ServiceFactory.create(this.playbackFactory, this.managerFactory,
                    this.liveSynchronizer));
            this.sessionProviderFactory = tf.b_2.provider(SessionProviderFactory.create(this.playbackFactory));
            // clientFactory needs service and sessionProviderFactory from the two bindings above.
            this.clientFactory = tf.b_2.provider(ClientFactory.create(this.adapterProvider, this.playbackFactory,
                    this.playerComponent.eventHandler, this.playerComponent.clientProvider,
                    this.playerComponent.playerFactory, this.managerFactory, this.service,
                    this.sessionProviderFactory));
            // store combines clientFactory and liveSynchronizer. It is read by playerFactory,
            // mixtapeMetadata and mediaSourceController.
            this.store = tf.b_2.provider(StoreFactory.create(this.clientFactory, this.liveSynchronizer));
            this.subtitleRenderer = tf.b_2.provider(SubtitleRendererFactory.create(this.playbackFactory,
                    this.playerComponent.eventHandler, this.playerComponent.playerFactory));
            // Reads playerClock, which the player's third step builds, so this playlist must be
            // created after the player constructor has finished.
            this.videoQualitySelector = tf.b_2.provider(VideoQualitySelectorFactory.create(
                    this.playerComponent.eventHandler, this.playerComponent.playerClock, this.managerFactory,
                    this.playerComponent.clientProvider, this.playerComponent.playerFactory,
                    this.playerComponent.trackSelector));
            this.audioSource = tf.b_2.provider(AudioSourceFactory.create(this.playerComponent.eventHandler,
                    this.managerFactory, this.playerComponent.clientProvider, this.playerComponent.playerFactory,
                    this.playerComponent.trackSelector));
            // Both module bindings come from the one ModuleProvider given to this playlist.
            // firstComponent is also read by each source's cueStore.
            this.firstComponent = tf.b_2.provider(FirstComponentProvider.create(moduleProvider));
            // Stored straight from SecondComponentProvider.create, without the tf.b_2.provider
            // call used for its neighbours.
            this.secondComponent = SecondComponentProvider.create(moduleProvider);
        }

        /**
         * Second playlist step. It reads fields from initPlaylistCore, such as adapterProvider,
         * managerFactory, liveSynchronizer and store, so it must run after it.
         */
        private void initPlaylistSources(TrackingModule trackingModule, ModuleProvider moduleProvider,
                PlayerModule playerModule, PlaylistConfig playlistConfig) {
            // Built from the player's playerState and clockSource.
            this.trackSelectorFactory = tf.b_2.provider(TrackSelectorFactoryProvider.create(
                    this.playerComponent.playerState, this.playerComponent.clockSource));
            this.sourceLoaderFactory = tf.b_2.provider(SourceLoaderFactory.create(this.adapterProvider,
                    this.playerComponent.playerFactory, this.playerComponent.eventHandler, this.managerFactory,
                    this.eventListener));
            // Needs sourceLoaderFactory from the line above, plus the player's errorSender and
            // sessionHandler.
            this.playbackErrorFactory = tf.b_2.provider(PlaybackErrorFactory.create(this.managerFactory,
                    this.playerComponent.errorSender, this.playerComponent.playerFactory, this.sourceLoaderFactory,
                    this.playerComponent.sessionHandler));
            // Reuses the player's resolverFactory and sessionHandler alongside playbackFactory and
            // managerFactory.
            this.playerResolver = tf.b_2.provider(PlayerResolverFactory.create(this.playerComponent.playerConfig,
                    this.playbackFactory, this.playerComponent.sessionHandler, this.managerFactory,
                    this.playerComponent.resolverFactory));
            this.audioTrack = tf.b_2.provider(AudioTrackFactory.create(this.liveSynchronizer));
            this.vrManager = tf.b_2.provider(VrManagerFactory.create(this.playerComponent.eventHandler,
                    this.managerFactory, this.playerComponent.orientationController, this.playerComponent.vrController,
                    this.playerComponent.vrRendererHolder));
            // This playlist's own player-facing binding. It collects most outputs of
            // initPlaylistCore and the lines above, and is later read by adManager and playlist.
            this.playerFactory = tf.b_2.provider(PlaylistPlayerFactory.create(this.playbackFactory,
                    this.playerComponent.eventHandler, this.playerComponent.clientProvider, this.liveSynchronizer,
                    this.trackSynchronizer, this.liveConfig, this.store, this.subtitleRenderer,
                    this.videoQualitySelector, this.audioSource, this.firstComponent, this.secondComponent,
                    this.trackSelectorFactory, this.playbackErrorFactory, this.playerResolver, this.audioTrack,
                    this.vrManager, this.playerComponent.vrController, this.playerComponent.trackSelector,
                    this.playerComponent.playerFactory));
            // Built from the TrackingModule argument. It is read only by playlist.
            this.trackingProvider = tf.b_2.provider(TrackingProvider.create(trackingModule));
            this.mediaMetadata = tf.b_2.provider(MediaMetadataFactory.create(this.playbackFactory,
                    this.playerComponent.playerFactory, this.playerComponent.eventHandler, this.managerFactory));
            this.timeshiftController = tf.b_2.provider(TimeshiftControllerFactory.create(this.playbackFactory,
                    this.playerComponent.eventHandler, this.playerComponent.playerFactory));
            // bufferProvider and drmProvider come from the same PlayerModule argument and are
            // stored without tf.b_2.provider. drmProvider must be assigned before
            // drmSessionManager reads it.
            this.bufferProvider = BufferProvider.create(playerModule);
            this.drmProvider = DrmProvider.create(playerModule);
            // drmSessionManager is read by mixtapeMetadata, liveLatencyController and playlist, so
            // it precedes the first two.
            this.drmSessionManager = tf.b_2.provider(DrmSessionManagerFactory.create(this.adapterProvider,
                    this.playbackFactory, this.trackSynchronizer, (DrmProvider) this.drmProvider));
            this.mixtapeMetadata = tf.b_2.provider(MixtapeMetadataMapper.create(this.adapterProvider,
                    this.playbackFactory, this.playerComponent.eventHandler, this.store, this.bufferProvider,
                    this.drmSessionManager));
            this.liveLatencyController = tf.b_2.provider(LiveLatencyControllerFactory.create(this.adapterProvider,
                    this.playbackFactory, this.playerComponent.eventHandler, this.managerFactory,
                    this.playerComponent.playerFactory, this.drmSessionManager));
            // network is also taken from playerModule without tf.b_2.provider, and is cast for
            // mediaSourceController below.
            this.network = NetworkProvider.create(playerModule);
            this.mediaSourceController = tf.b_2.provider(MediaSourceControllerFactory.create(this.playbackFactory,
                    this.sourceManager, this.managerFactory, this.playerComponent.eventHandler, this.configFactory,
                    (NetworkProvider) this.network, this.store, this.bufferProvider));
            // Combines this playlist's managerFactory with the player's bufferLevel.
            this.bufferApi = tf.b_2.provider(BufferApiFactory.create(this.managerFactory,
                    this.playerComponent.bufferLevel));
            this.subtitleProvider = SubtitleProvider.create(playerModule);
            // Uses this playlist's playerFactory, not the player's, together with subtitleProvider
            // from the line above and the player's session and adRequest.
            this.adManager = tf.b_2.provider(AdManagerFactory.create(this.playerFactory,
                    (SubtitleProvider) this.subtitleProvider, this.playerComponent.session,
                    this.playerComponent.adRequest, this.adapterProvider));
            // adapterQueue is built from the player's queue. bufferMonitor here and each source's
            // playlistProvider and playerSource read it.
            this.adapterQueue = tf.b_2.provider(AdapterQueueFactory.create(this.playerComponent.playerFactory,
                    this.playerComponent.queue));
            this.bufferMonitor = tf.b_2.provider(BufferMonitorFactory.create(this.adapterProvider,
                    this.playbackFactory, this.playerComponent.playerCore, this.adapterQueue));
            this.metadataManager = tf.b_2.provider(MetadataManagerFactory.create(this.adapterProvider,
                    this.playbackFactory, this.playerComponent.eventHandler, this.managerFactory,
                    this.playerComponent.playerFactory, this.playerComponent.playerState));
            // liveEdge and streamController are read only by playlist.
            this.liveEdge = tf.b_2.provider(LiveEdgeFactory.create(this.playbackFactory, this.managerFactory,
                    this.playerComponent.playerFactory));
            this.streamController = tf.b_2.provider(StreamControllerFactory.create(this.adapterProvider,
                    this.playbackFactory, this.managerFactory, this.playerComponent.eventHandler,
                    this.playerComponent.playerFactory));
        }

        /**
         * Final playlist step. It builds the remaining bindings, then playlist, which reads fields
         * assigned by all three steps.
         */
        private void initPlaylistOutputs(TrackingModule trackingModule, ModuleProvider moduleProvider,
                PlayerModule playerModule, PlaylistConfig playlistConfig) {
            this.subtitleTrack = tf.b_2.provider(SubtitleTrackFactory.create(this.playbackFactory,
                    this.adapterProvider, this.subtitleRenderer));
            // sourceConfig needs service and must be assigned before playlistManager reads it.
            this.sourceConfig = tf.b_2.provider(SourceConfigFactory.create(this.service,
                    this.playerComponent.playerConfig));
            this.playlistManager = tf.b_2.provider(PlaylistManagerFactory.create(this.playbackFactory,
                    this.managerFactory, this.adapterProvider, this.service, this.playbackState,
                    this.liveSynchronizer, this.sourceConfig));
            // loaderHolder, adsProvider and analyticsProvider come from the same playerModule,
            // stored without tf.b_2.provider, and are read only by playlist.
            this.loaderHolder = LoaderProvider.create(playerModule);
            this.adsProvider = AdsProvider.create(playerModule);
            this.analyticsProvider = AnalyticsProvider.create(playerModule);
            // The Player2 returned by getPlayerFor. It takes around thirty bindings from this
            // scope and the player scope, so it must remain after all of them.
            this.playlist = tf.b_2.provider(PlaylistFactory.create(this.playlistConfig, this.playbackFactory,
                    this.playerComponent.eventHandler, this.sourceManager, this.managerFactory, this.configFactory,
                    this.playerFactory, this.trackingProvider, this.mediaMetadata, this.timeshiftController,
                    this.mixtapeMetadata, this.liveLatencyController, this.mediaSourceController, this.bufferApi,
                    this.adManager, this.bufferMonitor, this.metadataManager, this.liveEdge, this.streamController,
                    this.subtitleTrack, this.drmSessionManager, this.playlistManager, this.playerComponent.session,
                    this.network, this.subtitleProvider, this.loaderHolder, this.adsProvider,
                    (AnalyticsProvider) this.analyticsProvider));
            // engine, handle and sessionFactory are read by no binding in this component. Source
            // components read them: engine for sourceBundle, handle for adaptiveSelector,
            // thumbnailSession and dateRange, and sessionFactory for thumbnailSession.
            this.engine = EngineProvider.create(playerModule);
            this.handle = tf.b_2.provider(HandleProvider.create());
            this.assetProvider = tf.b_2.provider(AssetProviderFactory.create());
            // sessionFactory is built from assetProvider, assigned on the line above.
            this.sessionFactory = tf.b_2.provider(SessionFactory.create(this.assetProvider));
        }

        @Override
        public Player2 getPlayerFor() {
            // Returns the playlist binding's value cast to Player2.
            return (Player2) this.playlist.get();
        }

        @Override
        public SourceLoaderHost.Factory playlistSourceFactory() {
            // Returns a new factory on each call. Every SourceComponent it builds shares this
            // playlist and its parent player.
            return new SourceComponentFactory(this.playerComponent, this.playlistComponent);
        }

        @Override
        public SourceManager sourceManager() {
            // Returns the same sourceManager binding that managerFactory, mediaSourceController
            // and playlist were built with.
            return (SourceManager) this.sourceManager.get();
        }

        /**
         * Sets playerComponent, then runs core, sources and outputs in order. Each step reads
         * fields the previous ones assign.
         */
        public PlaylistComponent(PlayerComponentImpl playerComponentImpl, TrackingModule trackingModule,
                ModuleProvider moduleProvider, PlayerModule playerModule, PlaylistConfig playlistConfig) {
            this.playerComponent = playerComponentImpl;
            initPlaylistCore(trackingModule, moduleProvider, playerModule, playlistConfig);
            initPlaylistSources(trackingModule, moduleProvider, playerModule, playlistConfig);
            initPlaylistOutputs(trackingModule, moduleProvider, playerModule, playlistConfig);
        }
    }

    /**
     * Source scope, one per asset id. It builds per-source bindings from its own inputs and from
     * fields of the player and playlist components it holds, and exposes only sourceBundle through
     * sourceFactory.
     */
    public static final class SourceComponent implements SourceLoaderHost {
        /**
         * Each field is assigned once by initLiveCore, initLiveStreams or initLiveOutputs. The
         * playbackSession field here belongs to this source and is unrelated to the player's
         * playbackSession.
         */
        tf.f_2 assetThumbnail;
        tf.f_2 dependencyProvider;
        tf.f_2 bandwidthMeter;
        tf.f_2 bandwidthEstimator;
        tf.f_2 adaptiveSelector;
        tf.f_2 dashFactory;
        tf.f_2 dashFactoryProvider;
        tf.f_2 thumbnailSession;
        tf.f_2 worker;
        tf.f_2 executor;
        tf.f_2 scheduler;
        tf.f_2 tripleSource;
        tf.f_2 playerContext;
        tf.f_2 sourceLiveConfig;
        tf.f_2 dashDataSource;
        tf.f_2 trackRegistry;
        tf.f_2 dataSourceSession;
        tf.f_2 streamQuality;
        tf.f_2 exoPlayerSettings;
        tf.f_2 dataSource;
        tf.f_2 videoTracks;
        tf.f_2 metadataProvider;
        tf.f_2 metadataSink;
        tf.f_2 dateRange;
        tf.f_2 dateRangeParser;
        tf.f_2 dateRangeMetadata;
        tf.f_2 dateRangeSource;
        tf.f_2 playbackPosition;
        tf.f_2 sourceDrm;
        tf.f_2 sourceId;
        tf.f_2 liveSource;
        tf.f_2 sourceScope;
        tf.f_2 bufferSettings;
        tf.f_2 controllerFactory;
        tf.f_2 bufferObserver;
        tf.f_2 scopeProvider;
        tf.f_2 streamState;
        tf.f_2 loadListener;
        tf.f_2 streamSelector;
        tf.f_2 playbackSession;
        tf.f_2 videoQuality;
        tf.f_2 liveWindow;
        tf.f_2 subtitleTracks;
        tf.f_2 sourceLoader;
        tf.f_2 subtitleSelector;
        tf.f_2 streamClient;
        tf.f_2 subtitleState;
        tf.f_2 sourceErrorSender;
        tf.f_2 textRenderer;
        tf.f_2 qualityProvider;
        tf.f_2 textSelection;
        tf.f_2 streamCache;
        tf.f_2 textSelector;
        tf.f_2 subtitleSource;
        tf.f_2 audioState;
        tf.f_2 audioTracks;
        tf.f_2 streamLoader;
        tf.f_2 textCache;
        tf.f_2 cueStore;
        tf.f_2 textTracks;
        tf.f_2 cueManager;
        tf.f_2 streamTracks;
        tf.f_2 sourceResolver;
        tf.f_2 descriptor;
        tf.f_2 drmSessionLoader;
        tf.f_2 sourceProvider;
        tf.f_2 sourceBundle;
        tf.f_2 playlistProvider;
        tf.f_2 streamMetadata;
        tf.f_2 playerSource;
        tf.f_2 thumbnailController;
        private final SourceComponent sourceComponent = this;
        /**
         * Both parent references are set in the constructor before any init method runs, because
         * every method dereferences them.
         */
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponent playlistComponent;

        /**
         * First source step. It stores the asset id and load listener and builds the bindings that
         * the later steps read, including sourceId, controllerFactory, scopeProvider,
         * playbackSession and sourceErrorSender.
         */
        private void initLiveCore(String str, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
            // The asset id string becomes sourceId, which most source bindings take.
            this.sourceId = tf.d_2.create(str);
            // controllerFactory joins this source's scope with the playlist's playbackFactory.
            // Almost every later source binding reads it.
            this.sourceScope = tf.b_2.provider(SourceScopeFactory.create(this.sourceId));
            this.controllerFactory = tf.b_2.provider(ControllerFactoryProvider.create(
                    this.playlistComponent.playbackFactory, this.sourceScope));
            // scopeProvider is derived from the playlist's adapterProvider, not from the player.
            this.scopeProvider = tf.b_2.provider(ScopeProviderFactory.create(this.playlistComponent.adapterProvider));
            this.loadListener = tf.d_2.create(loadListener);
            // playbackSession is built from this source's load listener and the player's
            // eventHandler. Most source bindings take it.
            this.playbackSession = tf.b_2.provider(PlaybackSessionProvider.create(this.loadListener,
                    this.playerComponent.eventHandler));
            this.liveWindow = tf.b_2.provider(LiveWindowFactory.create(this.scopeProvider, this.controllerFactory,
                    this.playbackSession));
            // sourceLoader is read by playerSource further down, so it comes first.
            this.sourceLoader = tf.b_2.provider(SourceLoaderProvider.create(this.sourceId, this.playbackSession,
                    this.controllerFactory, this.playlistComponent.managerFactory));
            this.streamClient = tf.b_2.provider(StreamClientFactory.create(this.playerComponent.clientProvider));
            // Pairs the player's playerErrorHandler with this source's playbackSession.
            // qualityProvider, audioTracks, textTracks and many initLiveStreams bindings take it.
            this.sourceErrorSender = tf.b_2.provider(SourceErrorSenderFactory.create(
                    this.playerComponent.playerErrorHandler, this.playbackSession));
            this.qualityProvider = tf.b_2.provider(QualityProviderFactory.create(this.sourceId,
                    this.playlistComponent.managerFactory, this.streamClient, this.sourceErrorSender));
            // streamCache is read only by subtitleSource on the next line.
            this.streamCache = tf.b_2.provider(StreamCacheFactory.create());
            this.subtitleSource = tf.b_2.provider(SubtitleSourceFactory.create(this.playerComponent.playerConfig,
                    this.sourceId, this.playlistComponent.managerFactory, this.streamCache));
            this.audioTracks = tf.b_2.provider(AudioTrackSourceFactory.create(this.sourceId,
                    this.playlistComponent.managerFactory, this.streamClient, this.sourceErrorSender));
            // textCache is shared by textTracks, streamMetadata and sourceBundle, so all three see
            // the same binding.
            this.textCache = tf.b_2.provider(TextCacheFactory.create());
            this.textTracks = tf.b_2.provider(TextTrackFactory.create(this.sourceId,
                    this.playlistComponent.managerFactory, this.audioTracks, this.sourceErrorSender, this.textCache));
            // Needs qualityProvider, subtitleSource and textTracks from above. It is later read by
            // playerSource and streamSelector.
            this.streamTracks = tf.b_2.provider(StreamTracksFactory.create(this.sourceId, this.controllerFactory,
                    this.qualityProvider, this.subtitleSource, this.textTracks, this.playbackSession));
            // descriptor from clientProvider feeds sourceProvider here, and dashDataSource and
            // sourceBundle later.
            this.descriptor = tf.b_2.provider(DescriptorFactory.create(this.playerComponent.clientProvider));
            this.sourceProvider = tf.b_2.provider(SourceProviderFactory.create(this.sourceId, this.controllerFactory,
                    this.descriptor));
            // Uses the playlist's adapterQueue and the player's playerFactory together with this
            // source's bindings.
            this.playlistProvider = tf.b_2.provider(PlaylistProviderFactory.create(this.sourceId,
                    this.controllerFactory, this.scopeProvider, this.sourceProvider, this.playerComponent.playerFactory,
                    this.playbackSession, this.playlistComponent.adapterQueue));
            this.streamMetadata = tf.b_2.provider(StreamMetadataFactory.create(this.sourceId, this.controllerFactory,
                    this.textCache));
            // Gathers sourceLoader, streamTracks, playlistProvider and streamMetadata. It must
            // follow them all, and dataSource in initLiveStreams reads it.
            this.playerSource = tf.b_2.provider(PlayerSourceFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playerComponent.playerFactory, this.sourceLoader, this.streamTracks,
                    this.playlistProvider, this.streamMetadata, this.playerComponent.trackSelector,
                    this.playbackSession, this.playlistComponent.adapterQueue));
            // thumbnailController, assetThumbnail and dependencyProvider are built in this first
            // step because initLiveStreams reads them for thumbnailSession, bandwidthEstimator,
            // adaptiveSelector and bandwidthMeter.
            this.thumbnailController = tf.b_2.provider(ThumbnailControllerFactory.create());
            this.assetThumbnail = tf.b_2.provider(AssetThumbnailFactory.create(this.playerComponent.assetManager,
                    this.scopeProvider));
            this.dependencyProvider = tf.b_2.provider(DependencyProvider.create());
        }

        @Override
        public SourceBundle sourceFactory() {
            // Returns the sourceBundle binding value, which initLiveOutputs assigns last.
            return (SourceBundle) this.sourceBundle.get();
        }

        /**
         * Sets both parent references, then runs the three init steps in order. The streams and
         * outputs steps read fields the core step assigns.
         */
        public SourceComponent(PlayerComponentImpl playerComponentImpl, PlaylistComponent playlistComponent,
                String str, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponent;
            initLiveCore(str, loadListener, sourceLiveConfig);
            initLiveStreams(str, loadListener, sourceLiveConfig);
            initLiveOutputs(str, loadListener, sourceLiveConfig);
        }

        /**
         * Second source step. It reads dependencyProvider, assetThumbnail, thumbnailController,
         * sourceErrorSender and playerSource from initLiveCore.
         */
        private void initLiveStreams(String str, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
            // Chain: bandwidthMeter from dependencyProvider, then bandwidthEstimator from it
            // together with assetThumbnail and sourceErrorSender.
            this.bandwidthMeter = tf.b_2.provider(BandwidthMeterFactory.create(this.dependencyProvider));
            this.bandwidthEstimator = tf.b_2.provider(BandwidthEstimatorFactory.create(this.assetThumbnail,
                    this.bandwidthMeter, this.sourceErrorSender));
            // Uses the playlist's handle and the player's playerClock.
            this.adaptiveSelector = tf.b_2.provider(AdaptiveSelectorFactory.create(this.scopeProvider,
                    this.assetThumbnail, this.sourceErrorSender, this.playlistComponent.handle,
                    this.playerComponent.playerClock));
            // dashFactory feeds both dashFactoryProvider and dashDataSource, so both share one
            // binding.
            this.dashFactory = tf.b_2.provider(DashFactory.create());
            this.dashFactoryProvider = tf.b_2.provider(DashFactoryProvider.create(this.dashFactory));
            // Takes bindings from all three scopes, including the playlist's sessionFactory,
            // handle and trackSynchronizer, so it needs the player and playlist fully built.
            this.thumbnailSession = tf.b_2.provider(ThumbnailSessionFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playbackSession, this.playlistComponent.managerFactory,
                    this.playerComponent.playerConfig, this.playerComponent.playerFactory,
                    this.playerComponent.playerClock, this.sourceErrorSender, this.thumbnailController,
                    this.bandwidthEstimator, this.adaptiveSelector, this.playlistComponent.sessionFactory,
                    this.playlistComponent.handle, this.dashFactoryProvider, this.playlistComponent.trackSynchronizer));
            // worker, executor and scheduler each feed tripleSource, and are also read
            // individually: scheduler by metadataProvider, worker by metadataSink, and executor by
            // dateRangeSource.
            this.worker = tf.b_2.provider(WorkerFactory.create());
            this.executor = tf.b_2.provider(ExecutorFactory.create());
            this.scheduler = tf.b_2.provider(SchedulerFactory.create());
            this.tripleSource = tf.b_2.provider(TripleSourceFactory.create(this.worker, this.executor,
                    this.scheduler));
            // Built from the player's context, playerConfig and assetListLoader, the last coming
            // from the player's third setup step.
            this.playerContext = tf.b_2.provider(PlayerContextFactory.create(this.playerComponent.context,
                    this.playerComponent.playerConfig, this.playerComponent.assetListLoader));
            // The SourceLiveConfig argument is stored only here, then read by dashDataSource and
            // sourceBundle.
            this.sourceLiveConfig = tf.d_2.create(sourceLiveConfig);
            this.dashDataSource = tf.b_2.provider(DashDataSourceFactory.create(this.playerComponent.clientProvider,
                    (tf.c_2) this.sourceLiveConfig, this.playerComponent.dashSource, this.descriptor, this.dashFactory,
                    this.playbackSession));
            // trackRegistry is read only by dataSourceSession on the next line.
            this.trackRegistry = tf.b_2.provider(TrackRegistryFactory.create());
            this.dataSourceSession = tf.b_2.provider(DataSourceSessionFactory.create(this.sourceErrorSender,
                    this.playerComponent.playerFactory, this.trackRegistry));
            this.streamQuality = tf.b_2.provider(StreamQualityFactory.create(this.sourceId, this.controllerFactory,
                    this.playbackSession));
            this.exoPlayerSettings = tf.b_2.provider(ExoPlayerSettingsFactory.create(
                    this.playerComponent.playerConfig));
            // Collects player, playlist and source inputs. The parser binding is created inline by
            // ObjectParserFactory.create() and is not kept in a field.
            this.dataSource = tf.b_2.provider(DataSourceFactory.create(this.sourceId,
                    this.playerComponent.playerConfig, this.playerComponent.handler,
                    this.playlistComponent.managerFactory, this.playerSource, this.playerContext, this.dashDataSource,
                    this.dataSourceSession, this.streamQuality, this.exoPlayerSettings, ObjectParserFactory.create(),
                    this.controllerFactory, this.playerComponent.playerFactory));
            this.videoTracks = tf.b_2.provider(VideoTrackFactory.create(this.scopeProvider, this.controllerFactory,
                    this.playbackSession));
            this.metadataProvider = tf.b_2.provider(MetadataProviderFactory.create(this.scopeProvider, this.sourceId,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory,
                    this.scheduler));
            this.metadataSink = tf.b_2.provider(MetadataSinkFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory, this.worker));
            // Date-range chain: dateRange from the playlist's handle, a parser, then
            // dateRangeMetadata from both, then dateRangeSource.
            this.dateRange = tf.b_2.provider(DateRangeFactory.create(this.playlistComponent.handle));
            this.dateRangeParser = tf.b_2.provider(DateRangeParserFactory.create());
            this.dateRangeMetadata = tf.b_2.provider(DateRangeMetadataFactory.create(this.dateRange,
                    this.dateRangeParser));
            // Also reads executor and sourceErrorSender, both assigned earlier.
            this.dateRangeSource = tf.b_2.provider(DateRangeSourceFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory, this.executor,
                    this.dateRangeMetadata, this.sourceErrorSender));
        }

        /**
         * Final source step. It builds the remaining per-source bindings and then sourceBundle,
         * which reads fields from all three steps.
         */
        private void initLiveOutputs(String str, LoadListener loadListener, SourceLiveConfig sourceLiveConfig) {
            this.playbackPosition = tf.b_2.provider(PlaybackPositionFactory.create(this.sourceId,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory));
            // sourceDrm and the other bindings here mostly take sourceId, controllerFactory,
            // playbackSession and the player's playerFactory.
            this.sourceDrm = tf.b_2.provider(SourceDrmFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory));
            // Reads the player's drmLoader and the playlist's playbackFactory and managerFactory.
            this.liveSource = tf.b_2.provider(LiveSourceFactory.create(this.sourceId,
                    this.playerComponent.playerConfig, this.playlistComponent.playbackFactory,
                    this.playlistComponent.managerFactory, this.playerComponent.drmLoader, this.playbackSession));
            // bufferSettings uses the player's playerCore and must come before bufferObserver,
            // which reads it.
            this.bufferSettings = tf.b_2.provider(BufferSettingsFactory.create(this.sourceId, this.controllerFactory,
                    this.playerComponent.playerCore));
            this.bufferObserver = tf.b_2.provider(BufferObserverFactory.create(this.controllerFactory,
                    this.bufferSettings));
            this.streamState = tf.b_2.provider(StreamStateFactory.create(this.sourceId, this.controllerFactory));
            // Reads streamTracks, which initLiveCore builds.
            this.streamSelector = tf.b_2.provider(StreamSelectorFactory.create(this.sourceId, this.controllerFactory,
                    this.streamTracks, this.playerComponent.playerFactory));
            // videoQuality, subtitleSelector and textSelector share the player's trackSelector.
            this.videoQuality = tf.b_2.provider(VideoQualityFactory.create(this.controllerFactory,
                    this.playbackSession, this.playerComponent.trackSelector, this.scopeProvider));
            this.subtitleTracks = tf.b_2.provider(SubtitleTracksFactory.create(this.scopeProvider,
                    this.controllerFactory, this.playbackSession));
            this.subtitleSelector = tf.b_2.provider(SubtitleSelectorFactory.create(this.controllerFactory,
                    this.playbackSession, this.playerComponent.trackSelector, this.scopeProvider));
            this.subtitleState = tf.b_2.provider(SubtitleStateFactory.create(this.sourceId, this.controllerFactory,
                    this.scopeProvider));
            this.textRenderer = tf.b_2.provider(TextRendererFactory.create(this.scopeProvider, this.controllerFactory,
                    this.playbackSession));
            this.textSelection = tf.b_2.provider(TextSelectionFactory.create(this.scopeProvider,
                    this.controllerFactory, this.playbackSession));
            this.textSelector = tf.b_2.provider(TextSelectorFactory.create(this.controllerFactory,
                    this.playerComponent.trackSelector, this.scopeProvider));
            this.audioState = tf.b_2.provider(AudioStateFactory.create(this.sourceId, this.controllerFactory,
                    this.scopeProvider));
            this.streamLoader = tf.b_2.provider(StreamLoaderFactory.create(this.sourceId, this.scopeProvider,
                    this.playlistComponent.managerFactory, this.controllerFactory, this.playbackSession,
                    this.playerComponent.playerFactory));
            // cueStore comes from the playlist's firstComponent, so cues for every source of one
            // playlist draw on that one binding.
            this.cueStore = tf.b_2.provider(CueStoreFactory.create(this.playlistComponent.firstComponent));
            // cueManager takes cueStore from the line above.
            this.cueManager = tf.b_2.provider(CueManagerFactory.create(this.sourceId, this.scopeProvider,
                    this.controllerFactory, this.playerComponent.playerFactory, this.playerComponent.playerConfig,
                    this.cueStore));
            this.sourceResolver = tf.b_2.provider(SourceResolverFactory.create(this.scopeProvider,
                    this.controllerFactory, this.playbackSession));
            // Reuses the player's drmLoader, the same binding liveSource takes.
            this.drmSessionLoader = tf.b_2.provider(DrmSessionLoaderFactory.create(this.sourceId,
                    this.controllerFactory, this.playbackSession, this.playerComponent.playerFactory,
                    this.playerComponent.drmLoader, this.playlistComponent.managerFactory, this.scopeProvider));
            // The bundle returned by sourceFactory(). It takes around thirty-five bindings from
            // all three init steps plus the playlist's engine, so it must stay last.
            this.sourceBundle = tf.b_2.provider(SourceFactory.create(this.playerComponent.playerFactory,
                    this.controllerFactory, this.playlistComponent.engine, this.liveWindow, this.playerSource,
                    this.thumbnailSession, this.tripleSource, this.dataSource, this.videoTracks,
                    this.metadataProvider, this.metadataSink, this.dateRangeSource, this.playbackPosition,
                    this.sourceDrm, this.liveSource, this.descriptor, this.bufferObserver, this.streamQuality,
                    this.streamState, this.streamSelector, this.videoQuality, this.subtitleTracks,
                    this.subtitleSelector, this.subtitleState, this.textCache, this.textRenderer, this.textSelection,
                    this.textSelector, this.audioState, this.sourceErrorSender, this.streamLoader,
                    this.sourceLiveConfig, this.cueManager, this.sourceResolver, this.drmSessionLoader));
        }
    }

    /**
     * Builds SourceComponents bound to one player and one playlist, the ones captured by the
     * constructor.
     */
    public static final class SourceComponentFactory implements SourceLoaderHost.Factory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponent playlistComponent;

        /**
         * Private, so within this file it is reached only through
         * PlaylistComponent.playlistSourceFactory.
         */
        private SourceComponentFactory(PlayerComponentImpl playerComponentImpl, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponentImpl;
            this.playlistComponent = playlistComponent;
        }

        @Override
        public SourceLoaderHost build(String assetId, LoadListener loadListener, SourceLiveConfig liveConfig) {
            // Each getClass() call throws NullPointerException on a null argument, so a null asset
            // id, listener or live config is rejected before the source graph is built.
            assetId.getClass();
            loadListener.getClass();
            liveConfig.getClass();
            // Creates a new source scope on each call, even for an asset id already built before.
            return new SourceComponent(this.playerComponent, this.playlistComponent, assetId, loadListener,
                    liveConfig);
        }
    }

    /**
     * Builds PlaylistComponents that all share the one player component captured at construction.
     */
    public static final class PlaylistComponentFactory implements PlaylistBuilder.Factory {
        private final PlayerComponentImpl playerComponent;

        /**
         * Private, so within this file it is reached only through
         * PlayerComponentImpl.playlistFactory.
         */
        private PlaylistComponentFactory(PlayerComponentImpl playerComponentImpl) {
            this.playerComponent = playerComponentImpl;
        }

        @Override
        public PlaylistBuilder create(PlaylistConfig playlistConfig) {
            // The getClass() call throws NullPointerException on a null config before any playlist
            // binding exists.
            playlistConfig.getClass();
            // Each playlist gets new TrackingModule, ModuleProvider and PlayerModule instances, so
            // these modules are not shared between playlists of the same player.
            return new PlaylistComponent(this.playerComponent, new TrackingModule(), new ModuleProvider(),
                    new PlayerModule(), playlistConfig);
        }
    }
}
