/*
 * Builds the player's object graph in four nested levels: one PlayerComponent per player, one
 * PlaylistComponent per playlist config, one SourceComponent per source id and one AdComponent per
 * ad session. Each level wires its objects in its constructor by chaining factory create calls
 * into tf.f_2 fields. Each call reads that level's earlier fields and the package-visible fields
 * of its parent levels, so assignment order must follow dependency order. Callers descend through
 * session factories: createFactory yields the player factory, a player hands out playlist
 * factories, and a playlist hands out source factories and an ad session supplier. Stores, event
 * dispatchers and scopes are chained downward, so a source's store and dispatcher are built from
 * its playlist's, which are built from the player's.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import java.util.Objects;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.adcompanions.CompanionAdFactory;
import com.bitmovin.player.core.adcompanions.CompanionCapabilitiesFactory;
import com.bitmovin.player.core.adconfig.AdTagConfigFactory;
import com.bitmovin.player.core.adevents.AdEventsFactory;
import com.bitmovin.player.core.ads3.AdPlaybackFactory;
import com.bitmovin.player.core.adqueue.AdQueueFactory;
import com.bitmovin.player.core.ads.AdController;
import com.bitmovin.player.core.ads2.AdControllerFactory;
import com.bitmovin.player.core.ads.AdEventEmitterFactory;
import com.bitmovin.player.core.ads.AdEventRelayFactory;
import com.bitmovin.player.core.ads.AdEventsBridgeFactory;
import com.bitmovin.player.core.ads.AdLoaderFactory;
import com.bitmovin.player.core.ads2.AdManagerFactory;
import com.bitmovin.player.core.ads.AdPlayerStateFactory;
import com.bitmovin.player.core.ads.AdPlayersFactory;
import com.bitmovin.player.core.ads3.AdStateFactory;
import com.bitmovin.player.core.ads.AdUiStateFactory;
import com.bitmovin.player.core.ads2.AdBreakFactory;
import com.bitmovin.player.core.adscheduling.AdCapabilitiesFactory;
import com.bitmovin.player.core.adscheduling.AdCueFactory;
import com.bitmovin.player.core.adscheduling.AdQueueControllerFactory;
import com.bitmovin.player.core.ads2.AdRequestFactory;
import com.bitmovin.player.core.adscheduling.AdScheduleControllerFactory;
import com.bitmovin.player.core.ads2.AdSchedulerFactory;
import com.bitmovin.player.core.analytics.AnalyticsCollectorFactory;
import com.bitmovin.player.core.analytics.AnalyticsServiceFactory;
import com.bitmovin.player.core.analytics.AnalyticsSessionFactory;
import com.bitmovin.player.core.analytics.AnalyticsSettingsFactory;
import com.bitmovin.player.core.audio.AudioControllerFactory;
import com.bitmovin.player.core.audio.AudioInfoFactory;
import com.bitmovin.player.core.audio.AudioLanguageFactory;
import com.bitmovin.player.core.audio2.AudioSourceFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackControllerFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackEventsFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackLicensingFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackListFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackSelectionFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackStateFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackViewFactory;
import com.bitmovin.player.core.bandwidth.BandwidthEstimatorFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.buffering.BufferControllerFactory;
import com.bitmovin.player.core.capabilities.DeviceCapabilitiesFactory;
import com.bitmovin.player.core.captions.CaptionAdsFactory;
import com.bitmovin.player.core.captions.CaptionControllerFactory;
import com.bitmovin.player.core.casting.CastControllerFactory;
import com.bitmovin.player.core.casting.CastLoaderFactory;
import com.bitmovin.player.core.casting.CastMediaFactory;
import com.bitmovin.player.core.casting.CastPlayerFactory;
import com.bitmovin.player.core.casting.CastSourceFactory;
import com.bitmovin.player.core.casting.CastStateFactory;
import com.bitmovin.player.core.casting.CastTrackSelectionFactory;
import com.bitmovin.player.core.casting.CastTracksFactory;
import com.bitmovin.player.core.decoding.RendererSetupFactory;
import com.bitmovin.player.core.device.DisplayInfoFactory;
import com.bitmovin.player.core.dispatch.PlaylistEventDispatcherFactory;
import com.bitmovin.player.core.dispatch.RenderDispatcherFactory;
import com.bitmovin.player.core.dispatch.SourceEventDispatcherFactory;
import com.bitmovin.player.core.drm.DrmControllerFactory;
import com.bitmovin.player.core.drm.DrmSessionCacheFactory;
import com.bitmovin.player.core.drm.SourceDrmFactory;
import com.bitmovin.player.core.exoplayer.ExoConfigurationFactory;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerFactory;
import com.bitmovin.player.core.exoplayer.LoadControlFactory;
import com.bitmovin.player.core.quality2.TrackSelectorFactory;
import com.bitmovin.player.core.factories.AdConfigFactory;
import com.bitmovin.player.core.factories.AdContainerFactory;
import com.bitmovin.player.core.factories.AdDisplaySettingsFactory;
import com.bitmovin.player.core.factories.AdListenerFactory;
import com.bitmovin.player.core.factories.AdOverlayFactory;
import com.bitmovin.player.core.factories.AdPlaybackControllerFactory;
import com.bitmovin.player.core.factories.AdPlayerViewFactory;
import com.bitmovin.player.core.factories.AdQueueViewFactory;
import com.bitmovin.player.core.factories.AdScheduleConfigFactory;
import com.bitmovin.player.core.factories.AdScheduleFactory;
import com.bitmovin.player.core.factories.AdSettingsFactory;
import com.bitmovin.player.core.factories.AdTrackerFactory;
import com.bitmovin.player.core.factories.AdViewFactory;
import com.bitmovin.player.core.factories.AnalyticsConfigFactory;
import com.bitmovin.player.core.factories.AndroidSystemProvider;
import com.bitmovin.player.core.factories.ClockFactory;
import com.bitmovin.player.core.factories.ConnectivityFactory;
import com.bitmovin.player.core.factories.DispatcherFactory;
import com.bitmovin.player.core.source2.EventBusFactory;
import com.bitmovin.player.core.factories.EventHandlerFactory;
import com.bitmovin.player.core.factories.HandlerFactory;
import com.bitmovin.player.core.factories.ImaAdsLoaderFactory;
import com.bitmovin.player.core.factories.ImaSettingsFactory;
import com.bitmovin.player.core.factories.LatencyConfigFactory;
import com.bitmovin.player.core.factories.ManifestConfigFactory;
import com.bitmovin.player.core.factories.PlaylistOptionsFactory;
import com.bitmovin.player.core.factories.RenderingServiceFactory;
import com.bitmovin.player.core.factories.RequestConfigFactory;
import com.bitmovin.player.core.factories.SeekServiceFactory;
import com.bitmovin.player.core.factories.SegmentConfigFactory;
import com.bitmovin.player.core.factories.SourceScopeBindingFactory;
import com.bitmovin.player.core.factories.SourceSettingsFactory;
import com.bitmovin.player.core.factories.StoreConfigFactory;
import com.bitmovin.player.core.factories.SubtitleConfigFactory;
import com.bitmovin.player.core.factories.SystemServicesFactory;
import com.bitmovin.player.core.factories.UserAgentFactory;
import com.bitmovin.player.core.factories.ViewBindingFactory;
import com.bitmovin.player.core.frames.FrameExtractorFactory;
import com.bitmovin.player.core.frames.FrameServiceFactory;
import com.bitmovin.player.core.frames.FrameSettingsFactory;
import com.bitmovin.player.core.frames.FrameStoreFactory;
import com.bitmovin.player.core.imaads.ImaAdPlayerFactory;
import com.bitmovin.player.core.imaads.ImaControllerFactory;
import com.bitmovin.player.core.imaads.ImaEventsFactory;
import com.bitmovin.player.core.imaads.ImaRenderingSettingsFactory;
import com.bitmovin.player.core.imaads.ImaSdkFactory;
import com.bitmovin.player.core.imaads.ImaStateFactory;
import com.bitmovin.player.core.latency.LatencyControllerFactory;
import com.bitmovin.player.core.latency.LatencyStateFactory;
import com.bitmovin.player.core.latency.LatencyTrackerFactory;
import com.bitmovin.player.core.licensing.LicenseCheckFactory;
import com.bitmovin.player.core.licensing.LicenseKeyFactory;
import com.bitmovin.player.core.licensing.LicensingFactory;
import com.bitmovin.player.core.licensing.SourceLicenseFactory;
import com.bitmovin.player.core.live.LiveConfigFactory;
import com.bitmovin.player.core.live.LiveControlFactory;
import com.bitmovin.player.core.live.LiveControllerFactory;
import com.bitmovin.player.core.live.LiveEdgeFactory;
import com.bitmovin.player.core.live.LiveOffsetFactory;
import com.bitmovin.player.core.live.LiveSelectionFactory;
import com.bitmovin.player.core.live.LiveStateFactory;
import com.bitmovin.player.core.live.LiveTimeshiftFactory;
import com.bitmovin.player.core.live.LiveVideoFactory;
import com.bitmovin.player.core.loading.BufferingStateFactory;
import com.bitmovin.player.core.loading.CastLoadingFactory;
import com.bitmovin.player.core.loading.LoaderStateFactory;
import com.bitmovin.player.core.loading.LoadingControllerFactory;
import com.bitmovin.player.core.loading.LoadingIndicatorFactory;
import com.bitmovin.player.core.loading.LoadingStateFactory;
import com.bitmovin.player.core.loading.LoadingViewFactory;
import com.bitmovin.player.core.loading.PlaybackPositionFactory;
import com.bitmovin.player.core.loading.PlayerLoadingFactory;
import com.bitmovin.player.core.loading.SeekStateFactory;
import com.bitmovin.player.core.loading.SourceBufferFactory;
import com.bitmovin.player.core.loading.SourceLoadingStateFactory;
import com.bitmovin.player.core.loading.StallDetectorFactory;
import com.bitmovin.player.core.manifest.ManifestClockFactory;
import com.bitmovin.player.core.manifest.ManifestControllerFactory;
import com.bitmovin.player.core.manifest.ManifestRefreshFactory;
import com.bitmovin.player.core.manifest.ManifestSettingsFactory;
import com.bitmovin.player.core.metadata.MetadataControllerFactory;
import com.bitmovin.player.core.metadata.MetadataServiceFactory;
import com.bitmovin.player.core.metadata.MetadataStateFactory;
import com.bitmovin.player.core.networking.HttpClientFactory;
import com.bitmovin.player.core.networking.NetworkServiceFactory;
import com.bitmovin.player.core.offline.OfflineManagerFactory;
import com.bitmovin.player.core.playback.PlaybackControllerFactory;
import com.bitmovin.player.core.playback.PlaybackServiceFactory;
import com.bitmovin.player.core.player.PlayerFactory;
import com.bitmovin.player.core.playlist.PlaylistDurationFactory;
import com.bitmovin.player.core.playlist.PlaylistEventsFactory;
import com.bitmovin.player.core.playlist.PlaylistFrameFactory;
import com.bitmovin.player.core.playlist.PlaylistMetadataFactory;
import com.bitmovin.player.core.playlist.PlaylistOverlayFactory;
import com.bitmovin.player.core.playlist.PlaylistPresenterFactory;
import com.bitmovin.player.core.playlist.PlaylistRendererFactory;
import com.bitmovin.player.core.playlist.PlaylistRenderingFactory;
import com.bitmovin.player.core.playlist.PlaylistSchedulerFactory;
import com.bitmovin.player.core.playlist.PlaylistStateFactory;
import com.bitmovin.player.core.playlist.PlaylistSurfaceFactory;
import com.bitmovin.player.core.playlist.PlaylistTimeFactory;
import com.bitmovin.player.core.playlist.PlaylistTransitionFactory;
import com.bitmovin.player.core.playlist.PlaylistViewFactory;
import com.bitmovin.player.core.qualities.QualityControllerFactory;
import com.bitmovin.player.core.qualities.QualityEventsFactory;
import com.bitmovin.player.core.qualities.QualityListFactory;
import com.bitmovin.player.core.qualities.QualitySelectionFactory;
import com.bitmovin.player.core.rendering.FrameClockFactory;
import com.bitmovin.player.core.rendering.ScreenInfoFactory;
import com.bitmovin.player.core.rendering.SurfaceHolderFactory;
import com.bitmovin.player.core.rendering.ViewportFactory;
import com.bitmovin.player.core.rendition.RenditionSelectorFactory;
import com.bitmovin.player.core.requests.RequestHandlerFactory;
import com.bitmovin.player.core.requests.RequestQueueFactory;
import com.bitmovin.player.core.scope.BackgroundScopeFactory;
import com.bitmovin.player.core.scope.PlayerScopeFactory;
import com.bitmovin.player.core.scope.SourceScope;
import com.bitmovin.player.core.seeking.SeekingControllerFactory;
import com.bitmovin.player.core.segments.SegmentCacheFactory;
import com.bitmovin.player.core.segments.SegmentLoaderFactory;
import com.bitmovin.player.core.source.ActiveSourceFactory;
import com.bitmovin.player.core.source.FetchContinuation;
import com.bitmovin.player.core.source.PlayerInfoFactory;
import com.bitmovin.player.core.source.PlaylistController;
import com.bitmovin.player.core.source.PlaylistControllerFactory;
import com.bitmovin.player.core.source.SourceCacheFactory;
import com.bitmovin.player.core.source.SourceController;
import com.bitmovin.player.core.source.SourceControllerFactory;
import com.bitmovin.player.core.source.SourceErrorFactory;
import com.bitmovin.player.core.source.SourceEventForwarderFactory;
import com.bitmovin.player.core.source.SourceEventsFactory;
import com.bitmovin.player.core.source.SourceInfoFactory;
import com.bitmovin.player.core.source.SourceLoaderFactory;
import com.bitmovin.player.core.source.SourceLoadingFactory;
import com.bitmovin.player.core.source.SourceRegistry;
import com.bitmovin.player.core.source.SourceRegistryFactory;
import com.bitmovin.player.core.source.SourceSeekFactory;
import com.bitmovin.player.core.source.SourceSetupFactory;
import com.bitmovin.player.core.source.SourceStateFactory;
import com.bitmovin.player.core.source.SourceTimelineFactory;
import com.bitmovin.player.core.source.SourceTimeoutFactory;
import com.bitmovin.player.core.source.SourceTransitionFactory;
import com.bitmovin.player.core.source.SourceUiFactory;
import com.bitmovin.player.core.source.SourceViewFactory;
import com.bitmovin.player.core.storage.PreferencesFactory;
import com.bitmovin.player.core.storage.SourceStorageFactory;
import com.bitmovin.player.core.storage.StorageFactory;
import com.bitmovin.player.core.storage.StorageServiceFactory;
import com.bitmovin.player.core.factories.PlayerStoreFactory;
import com.bitmovin.player.core.factories.PlaylistStoreFactory;
import com.bitmovin.player.core.store.SourceStoreFactory;
import com.bitmovin.player.core.store.SourceStoreKeyFactory;
import com.bitmovin.player.core.store.StoreRootFactory;
import com.bitmovin.player.core.streaming.LiveStreamFactory;
import com.bitmovin.player.core.streaming.StreamCacheFactory;
import com.bitmovin.player.core.streaming.StreamCapabilitiesFactory;
import com.bitmovin.player.core.streaming.StreamSettingsFactory;
import com.bitmovin.player.core.streaming.StreamSourceFactory;
import com.bitmovin.player.core.subtitle2.SubtitleControllerFactory;
import com.bitmovin.player.core.subtitles.SubtitleParserFactory;
import com.bitmovin.player.core.subtitles.SubtitleServiceFactory;
import com.bitmovin.player.core.subtitles.SubtitleTrackFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailServiceFactory;
import com.bitmovin.player.core.timing.TimeSourceFactory;
import com.bitmovin.player.core.tracking.TrackingFactory;
import com.bitmovin.player.core.tracks.TrackControllerFactory;
import com.bitmovin.player.core.tracks.TrackEventsFactory;
import com.bitmovin.player.core.tracks.TrackLicensingFactory;
import com.bitmovin.player.core.tracks.TrackListFactory;
import com.bitmovin.player.core.tracks.TrackSelectionFactory;
import com.bitmovin.player.core.tracks.TrackViewportFactory;
import com.bitmovin.player.core.vr.VrRendererFactory;

/**
 * Holds only the static entry point and the nested component and factory classes. It is abstract
 * and never instantiated. Every nested class is static, so lower levels reach their parents
 * through explicit playerComponent and playlistComponent fields, not through an enclosing
 * instance.
 */
public abstract class PlayerComponents {

    /**
     * Returns a new PlayerComponentFactory on every call. The factory has no fields, so separate
     * calls differ only in identity. Its constructor is private, so this method is how code
     * outside PlayerComponents obtains one.
     */
    public static PlayerHost.PlayerHostFactory createFactory() {
        return new PlayerComponentFactory();
    }

    /**
     * Makes one independent PlayerComponent per create call. Nothing is shared between components
     * made by the same factory: each gets its own store root, scopes, event bus and ExoPlayer
     * provider field, built fresh inside its constructor.
     */
    public static final class PlayerComponentFactory implements PlayerHost.PlayerHostFactory {

        private PlayerComponentFactory() {
        }

        /**
         * Checks all four inputs before any wiring starts. A null therefore throws
         * NullPointerException here at the caller, instead of being wrapped by tf.d_2.create into
         * a provider field inside the constructor and reaching a factory unnoticed. Then it builds
         * the player level with a fresh AndroidSystemProvider.
         */
        @Override
        public PlayerHost create(Context context, PlayerConfig playerConfig, FetchContinuation fetchContinuation, ExoPlayerConfig exoPlayerConfig) {
            Objects.requireNonNull(context);
            Objects.requireNonNull(playerConfig);
            Objects.requireNonNull(fetchContinuation);
            Objects.requireNonNull(exoPlayerConfig);
            // The AndroidSystemProvider is created here rather than taken from the caller and is
            // passed only into the constructor. Inside, just the handler, dispatcher, connectivity
            // and system-services factories take it, and no field keeps it afterwards.
            PlayerComponent component = new PlayerComponent(new AndroidSystemProvider(), context, playerConfig, fetchContinuation, exoPlayerConfig);
            return component;
        }
    }

    /**
     * Player-level graph, one instance per player. Its provider fields have no access modifier, so
     * PlaylistComponent, SourceComponent and AdComponent read them through their playerComponent
     * reference. That is how the ExoPlayer, licensing, scope, store and storage fields reach every
     * lower level without being rebuilt there.
     */
    public static final class PlayerComponent implements PlayerHost {

        /**
         * Wraps the PlayerConfig as given. It is the most widely shared field: factories at all
         * four levels take it, from licensing, user agent and IMA settings here down to per-source
         * audio track selection, captions and ad display settings.
         */
        tf.f_2 playerConfigProvider;
        tf.f_2 contextProvider;
        tf.f_2 handlerProvider;
        tf.f_2 dispatcherProvider;
        tf.f_2 playerScopeProvider;
        /**
         * Root of the store chain: together with storeConfigProvider it yields
         * playerStoreProvider, which each playlist extends into its own playlist store.
         */
        tf.f_2 storeRootProvider;
        tf.f_2 storeConfigProvider;
        tf.f_2 playerStoreProvider;
        tf.f_2 playerInfoProvider;
        tf.f_2 preferencesProvider;
        tf.f_2 storageProvider;
        tf.f_2 storageServiceProvider;
        tf.f_2 eventHandlerProvider;
        tf.f_2 eventBusProvider;
        /**
         * Wraps the FetchContinuation given to the constructor. Here only OfflineManagerFactory
         * reads it; at playlist level SeekingControllerFactory reads it again through the player
         * reference.
         */
        tf.f_2 fetchContinuationProvider;
        tf.f_2 sourceEventForwarderProvider;
        tf.f_2 offlineManagerProvider;
        tf.f_2 castStateProvider;
        tf.f_2 clockProvider;
        tf.f_2 adPlayerStateProvider;
        tf.f_2 licenseKeyProvider;
        tf.f_2 licensingProvider;
        tf.f_2 trackSelectorProvider;
        tf.f_2 bandwidthMeterProvider;
        tf.f_2 bandwidthEstimatorProvider;
        tf.f_2 loadControlProvider;
        /**
         * Wraps the ExoPlayerConfig and is read in two forms: RendererSetupFactory takes it
         * through a tf.c_2 cast, while ExoPlayerFactory takes the same field uncast.
         */
        tf.f_2 exoPlayerConfigProvider;
        tf.f_2 rendererSetupProvider;
        tf.f_2 userAgentProvider;
        tf.f_2 drmSessionCacheProvider;
        /**
         * Shared by every level. Most playlist controllers and nearly every source-level factory
         * take this one field, so they do not get separate ExoPlayer provider fields per playlist
         * or per source.
         */
        tf.f_2 exoPlayerProvider;
        tf.f_2 httpClientProvider;
        tf.f_2 networkServiceProvider;
        tf.f_2 sourceLoaderProvider;
        tf.f_2 subtitleParserProvider;
        tf.f_2 displayInfoProvider;
        tf.f_2 analyticsConfigProvider;
        tf.f_2 analyticsSettingsProvider;
        tf.f_2 analyticsServiceProvider;
        tf.f_2 metadataServiceProvider;
        tf.f_2 playbackServiceProvider;
        tf.f_2 adLoaderProvider;
        tf.f_2 adContainerProvider;
        tf.f_2 imaSettingsProvider;
        tf.f_2 imaSdkProvider;
        tf.f_2 imaAdsLoaderProvider;
        tf.f_2 surfaceHolderProvider;
        tf.f_2 renderingServiceProvider;
        tf.f_2 playlistTransitionProvider;
        tf.f_2 playlistSchedulerProvider;
        tf.f_2 backgroundScopeProvider;
        tf.f_2 playlistStateProvider;
        tf.f_2 playlistRendererProvider;
        tf.f_2 timeSourceProvider;
        tf.f_2 subtitleServiceProvider;
        tf.f_2 thumbnailServiceProvider;
        tf.f_2 playerProvider;
        tf.f_2 viewportProvider;
        tf.f_2 screenInfoProvider;
        tf.f_2 deviceCapabilitiesProvider;
        tf.f_2 sourceCacheProvider;
        tf.f_2 connectivityProvider;
        tf.f_2 systemServicesProvider;
        tf.f_2 requestQueueProvider;
        /**
         * Always equals this. playlistSessionFactory passes it to each new
         * PlaylistComponentFactory, which hands it to every PlaylistComponent and from there to
         * sources and ad sessions.
         */
        private final PlayerComponent playerComponent = this;

        /**
         * The three stages must run in this order. initialize2 reads fields set by initialize,
         * such as eventBusProvider and bandwidthEstimatorProvider for LoadControlFactory.
         * initialize3 reads fields from both, such as renderingServiceProvider and
         * exoPlayerProvider. Reordering the calls would pass fields that are still null into
         * factory create calls.
         */
        public PlayerComponent(AndroidSystemProvider androidSystemProvider, Context context, PlayerConfig playerConfig,
                FetchContinuation fetchContinuation, ExoPlayerConfig exoPlayerConfig) {
            initialize(androidSystemProvider, context, playerConfig, fetchContinuation, exoPlayerConfig);
            initialize2(androidSystemProvider, context, playerConfig, fetchContinuation, exoPlayerConfig);
            initialize3(androidSystemProvider, context, playerConfig, fetchContinuation, exoPlayerConfig);
        }

        /**
         * First stage: wraps the raw inputs and builds the base chains the later stages take.
         * Context and the system provider give the handler, the handler gives the dispatcher, and
         * the dispatcher gives playerScopeProvider, which most later factories receive. It also
         * builds the player store, storage, event bus, offline manager, cast and ad player state,
         * licensing and bandwidth estimation.
         */
        private void initialize(AndroidSystemProvider androidSystemProvider, Context context, PlayerConfig playerConfig,
                FetchContinuation fetchContinuation, ExoPlayerConfig exoPlayerConfig) {
            playerConfigProvider = tf.d_2.create(playerConfig);
            contextProvider = tf.d_2.create(context);
            // Handler, then dispatcher, then scope. DispatcherFactory takes handlerProvider and
            // PlayerScopeFactory takes dispatcherProvider, so moving any of these three
            // assignments below its consumer would give that consumer a null field.
            handlerProvider = tf.b_2.provider(HandlerFactory.create(androidSystemProvider, contextProvider));
            dispatcherProvider = tf.b_2.provider(DispatcherFactory.create(androidSystemProvider, handlerProvider));
            playerScopeProvider = tf.b_2.provider(PlayerScopeFactory.create(dispatcherProvider));
            storeRootProvider = tf.b_2.provider(StoreRootFactory.create());
            storeConfigProvider = tf.b_2.provider(StoreConfigFactory.create(playerConfigProvider));
            // Player-wide store, built from the store root and a store config derived from the
            // player config. Cast state, ad player state, the ExoPlayer, the source loader and
            // playlist transitions read it here, and PlaylistStoreFactory derives each playlist's
            // store from it.
            playerStoreProvider = tf.b_2.provider(PlayerStoreFactory.create(storeRootProvider, storeConfigProvider));
            playerInfoProvider = tf.b_2.provider(PlayerInfoFactory.create(contextProvider, playerConfigProvider));
            // Storage chain: context gives preferences, preferences give storage, and storage plus
            // the player scope give the storage service. SourceCacheFactory in initialize3 and
            // SourceStorageFactory at source level take storageProvider itself, not the service.
            preferencesProvider = tf.b_2.provider(PreferencesFactory.create(contextProvider));
            storageProvider = tf.b_2.provider(StorageFactory.create(preferencesProvider));
            storageServiceProvider = tf.b_2.provider(StorageServiceFactory.create(storageProvider, playerScopeProvider));
            // The event handler feeds the event bus here and is also passed directly to
            // PlayerFactory in initialize3. The bus then feeds the source event forwarder, the
            // load control, the ExoPlayer, and each playlist's event dispatcher.
            eventHandlerProvider = tf.b_2.provider(EventHandlerFactory.create());
            eventBusProvider = tf.b_2.provider(EventBusFactory.create(eventHandlerProvider));
            // Wrapped immediately before OfflineManagerFactory, its first reader, which also needs
            // the forwarder assigned on the next line.
            fetchContinuationProvider = tf.d_2.create(fetchContinuation);
            sourceEventForwarderProvider = tf.b_2.provider(SourceEventForwarderFactory.create(eventBusProvider));
            // Takes six fields, all assigned above in this stage: bus, scope, fetch continuation,
            // player info, storage service and source event forwarder. That is why these had to be
            // created in the order shown.
            offlineManagerProvider = tf.b_2.provider(OfflineManagerFactory.create(eventBusProvider, playerScopeProvider,
                    fetchContinuationProvider, playerInfoProvider, storageServiceProvider, sourceEventForwarderProvider));
            castStateProvider = tf.b_2.provider(CastStateFactory.create(playerStoreProvider));
            // The clock comes before AdPlayerStateFactory, which takes it. The same clock field is
            // later read by the ad manager, the IMA ad player, and the view, queue view and
            // playback controller of every AdComponent.
            clockProvider = tf.b_2.provider(ClockFactory.create());
            adPlayerStateProvider = tf.b_2.provider(AdPlayerStateFactory.create(playerScopeProvider, clockProvider, playerStoreProvider));
            // License key from config and scope, then licensing from context, key and config.
            // licensingProvider is later taken by ExoPlayerFactory, PlayerFactory and many
            // playlist- and source-level track, quality and licensing factories.
            licenseKeyProvider = tf.b_2.provider(LicenseKeyFactory.create(playerConfigProvider, playerScopeProvider));
            licensingProvider = tf.b_2.provider(LicensingFactory.create(contextProvider, licenseKeyProvider, playerConfigProvider));
            trackSelectorProvider = tf.b_2.provider(TrackSelectorFactory.create());
            bandwidthMeterProvider = tf.b_2.provider(BandwidthMeterFactory.create());
            // The estimator is built over the meter. The estimator, not the meter, is what
            // LoadControlFactory and ExoPlayerFactory receive in initialize2, so no other factory
            // here takes bandwidthMeterProvider.
            bandwidthEstimatorProvider = tf.b_2.provider(BandwidthEstimatorFactory.create(bandwidthMeterProvider));
        }

        /**
         * Returns a new PlaylistComponentFactory bound to this player on each call. The playlists
         * it creates read fields from all three player stages, including viewportProvider,
         * screenInfoProvider and deviceCapabilitiesProvider, which are assigned after the player
         * itself. Those fields exist only because the constructor runs all stages before anyone
         * can call this method.
         */
        @Override
        public PlaylistSession.PlaylistSessionFactory playlistSessionFactory() {
            return new PlaylistComponentFactory(playerComponent);
        }

        /**
         * Second stage: builds the playback engine and the services around it. Load control comes
         * first because both the renderer setup and ExoPlayerFactory take it. ExoPlayerFactory
         * then needs twelve fields from both stages, so everything it lists must already be
         * assigned. Networking, source loading, analytics, ad containers, IMA setup, rendering and
         * playlist transitions follow.
         */
        private void initialize2(AndroidSystemProvider androidSystemProvider, Context context, PlayerConfig playerConfig,
                FetchContinuation fetchContinuation, ExoPlayerConfig exoPlayerConfig) {
            loadControlProvider = tf.b_2.provider(LoadControlFactory.create(eventBusProvider, bandwidthEstimatorProvider, storageServiceProvider));
            // Wrapped right before its first reader, the renderer setup on the next line.
            exoPlayerConfigProvider = tf.d_2.create(exoPlayerConfig);
            rendererSetupProvider = tf.b_2.provider(RendererSetupFactory.create(contextProvider, playerScopeProvider, loadControlProvider,
                    (tf.c_2) exoPlayerConfigProvider));
            userAgentProvider = tf.b_2.provider(UserAgentFactory.create(contextProvider, playerConfigProvider));
            drmSessionCacheProvider = tf.b_2.provider(DrmSessionCacheFactory.create());
            // Takes twelve fields: context, player store, event bus, scope, licensing, track
            // selector, bandwidth estimator, load control, renderer setup, user agent, DRM session
            // cache and ExoPlayer config. The source loader, thumbnail service, PlayerFactory and
            // most lower-level factories take the resulting exoPlayerProvider, so it must precede
            // all of them.
            exoPlayerProvider = tf.b_2.provider(ExoPlayerFactory.create(contextProvider, playerStoreProvider, eventBusProvider,
                    playerScopeProvider, licensingProvider, trackSelectorProvider, bandwidthEstimatorProvider, loadControlProvider,
                    rendererSetupProvider, userAgentProvider, drmSessionCacheProvider, exoPlayerConfigProvider));
            // The HTTP client feeds the network service, and initialize3 turns that service into
            // the request queue, which the source-level live stream takes.
            httpClientProvider = tf.b_2.provider(HttpClientFactory.create());
            networkServiceProvider = tf.b_2.provider(NetworkServiceFactory.create(playerScopeProvider, playerInfoProvider, httpClientProvider));
            // Needs exoPlayerProvider, so it must follow the ExoPlayer assignment, not sit with
            // the networking fields above it.
            sourceLoaderProvider = tf.b_2.provider(SourceLoaderFactory.create(eventBusProvider, playerStoreProvider, playerScopeProvider,
                    exoPlayerProvider));
            subtitleParserProvider = tf.b_2.provider(SubtitleParserFactory.create());
            displayInfoProvider = tf.b_2.provider(DisplayInfoFactory.create(contextProvider, playerScopeProvider));
            // Analytics config gives settings, and settings plus display info and scope give the
            // service. The playlist level takes both the settings and the service fields again for
            // its analytics collector, and source events take the service.
            analyticsConfigProvider = tf.b_2.provider(AnalyticsConfigFactory.create());
            analyticsSettingsProvider = tf.b_2.provider(AnalyticsSettingsFactory.create(analyticsConfigProvider));
            analyticsServiceProvider = tf.b_2.provider(AnalyticsServiceFactory.create(playerScopeProvider, displayInfoProvider,
                    analyticsSettingsProvider));
            metadataServiceProvider = tf.b_2.provider(MetadataServiceFactory.create(playerScopeProvider));
            playbackServiceProvider = tf.b_2.provider(PlaybackServiceFactory.create(playerScopeProvider));
            // Ad loader, then ad container, which also reads the player config and store. The
            // container field is taken by every AdComponent for its view, overlay, player view,
            // queue view and controller.
            adLoaderProvider = tf.b_2.provider(AdLoaderFactory.create(playerScopeProvider));
            adContainerProvider = tf.b_2.provider(AdContainerFactory.create(contextProvider, playerConfigProvider, playerStoreProvider,
                    adLoaderProvider));
            // The IMA settings and SDK feed the IMA ads loader here. At playlist level,
            // ImaAdPlayerFactory takes these same settings, SDK and loader fields again, and
            // AdManagerFactory also takes the loader.
            imaSettingsProvider = tf.b_2.provider(ImaSettingsFactory.create(playerConfigProvider));
            imaSdkProvider = tf.b_2.provider(ImaSdkFactory.create());
            imaAdsLoaderProvider = tf.b_2.provider(ImaAdsLoaderFactory.create(contextProvider, playerScopeProvider, imaSettingsProvider,
                    imaSdkProvider, playerConfigProvider));
            // Surface holder before the rendering service, which takes it along with the context.
            // Playlist transitions and the playlist renderer read the rendering service here, and
            // playlist views, rendering and presenters read it one level down.
            surfaceHolderProvider = tf.b_2.provider(SurfaceHolderFactory.create());
            renderingServiceProvider = tf.b_2.provider(RenderingServiceFactory.create(surfaceHolderProvider, contextProvider));
            playlistTransitionProvider = tf.b_2.provider(PlaylistTransitionFactory.create(eventBusProvider, playerStoreProvider,
                    playerScopeProvider, renderingServiceProvider));
            // Scheduler from the dispatcher and scope; each playlist's ad events bridge and
            // playlist controller read it through the player reference.
            playlistSchedulerProvider = tf.b_2.provider(PlaylistSchedulerFactory.create(dispatcherProvider, playerScopeProvider));
        }

        /**
         * Third stage: background scope, playlist state and renderer, time source, subtitle and
         * thumbnail services, and the player itself. After the player come objects that only the
         * lower levels read. PlayerFactory takes twenty-three fields from all three stages, so it
         * has to come after everything it lists.
         */
        private void initialize3(AndroidSystemProvider androidSystemProvider, Context context, PlayerConfig playerConfig,
                FetchContinuation fetchContinuation, ExoPlayerConfig exoPlayerConfig) {
            // Background scope, like the player scope, is built from the shared dispatcher.
            // Playlist state takes both scopes, and each playlist's frame and events objects take
            // the background scope again.
            backgroundScopeProvider = tf.b_2.provider(BackgroundScopeFactory.create(dispatcherProvider));
            playlistStateProvider = tf.b_2.provider(PlaylistStateFactory.create(playerStoreProvider, playerScopeProvider, backgroundScopeProvider));
            playlistRendererProvider = tf.b_2.provider(PlaylistRendererFactory.create(renderingServiceProvider, playlistStateProvider));
            // The time source comes before the subtitle service, which needs it together with the
            // subtitle parser from initialize2. The subtitle service then feeds the thumbnail
            // service here and the audio language and subtitle controllers of each source.
            timeSourceProvider = tf.b_2.provider(TimeSourceFactory.create());
            subtitleServiceProvider = tf.b_2.provider(SubtitleServiceFactory.create(subtitleParserProvider, contextProvider,
                    playerInfoProvider, playerScopeProvider, timeSourceProvider));
            thumbnailServiceProvider = tf.b_2.provider(ThumbnailServiceFactory.create(eventBusProvider, playerScopeProvider,
                    subtitleServiceProvider, exoPlayerProvider, surfaceHolderProvider));
            // Builds the player from twenty-three fields: config, dispatcher, scope, store, info,
            // storage service, offline manager, cast and ad player state, ExoPlayer, network
            // service, source loader, subtitle parser, analytics, metadata and playback services,
            // ad container, IMA ads loader, playlist transition, scheduler, renderer, thumbnail
            // service and event handler. getPlayer reads this field.
            playerProvider = tf.b_2.provider(PlayerFactory.create(playerConfigProvider, dispatcherProvider, playerScopeProvider,
                    playerStoreProvider, playerInfoProvider, storageServiceProvider, offlineManagerProvider, castStateProvider,
                    adPlayerStateProvider, exoPlayerProvider, networkServiceProvider, sourceLoaderProvider, subtitleParserProvider,
                    analyticsServiceProvider, metadataServiceProvider, playbackServiceProvider, adContainerProvider,
                    imaAdsLoaderProvider, playlistTransitionProvider, playlistSchedulerProvider, playlistRendererProvider,
                    thumbnailServiceProvider, eventHandlerProvider));
            // From here on, no field is passed to PlayerFactory. These are built for the playlist
            // and source levels, which read viewport, screen info, device capabilities, source
            // cache, connectivity, system services and request queue through their player
            // reference.
            viewportProvider = tf.b_2.provider(ViewportFactory.create());
            screenInfoProvider = tf.b_2.provider(ScreenInfoFactory.create(contextProvider));
            // Device capabilities read the user agent from initialize2. Ad capabilities, companion
            // capabilities and each source's stream capabilities take this field.
            deviceCapabilitiesProvider = tf.b_2.provider(DeviceCapabilitiesFactory.create(contextProvider, playerConfigProvider,
                    userAgentProvider));
            sourceCacheProvider = tf.b_2.provider(SourceCacheFactory.create(storageProvider));
            // These two, along with the handler and dispatcher in the first stage, are the only
            // users of the AndroidSystemProvider argument. The playlist's seeking controller reads
            // connectivity, and each source's frame service reads system services.
            connectivityProvider = tf.b_2.provider(ConnectivityFactory.create(androidSystemProvider, contextProvider));
            systemServicesProvider = tf.b_2.provider(SystemServicesFactory.create(androidSystemProvider, contextProvider));
            requestQueueProvider = tf.b_2.provider(RequestQueueFactory.create(networkServiceProvider));
        }

        /**
         * playerProvider is typed tf.f_2, so the object it supplies is cast to Player before being
         * returned.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }
    }

    /**
     * Playlist-level graph, one per PlaylistConfig given to a PlaylistComponentFactory. It builds
     * the playlist store, source registry, active source, event dispatcher, ad pipeline and
     * playlist controller. Its package-visible fields are read by SourceComponent and AdComponent.
     * Four stages run in order, each reading earlier stages and the parent player.
     */
    public static final class PlaylistComponent implements PlaylistSession {

        tf.f_2 playlistConfigProvider;
        tf.f_2 playlistOptionsProvider;
        tf.f_2 playlistStoreProvider;
        tf.f_2 sourceRegistryProvider;
        tf.f_2 activeSourceProvider;
        tf.f_2 sourceLicenseProvider;
        tf.f_2 licenseCheckProvider;
        tf.f_2 sourceSetupProvider;
        /**
         * Playlist-wide dispatcher built on the player's event bus. Nearly every playlist
         * controller takes it, each source wraps it in its own source event dispatcher, and
         * AdComponent's playback controller and event relay take it directly.
         */
        tf.f_2 eventDispatcherProvider;
        tf.f_2 loaderStateProvider;
        tf.f_2 castSourceProvider;
        tf.f_2 castLoadingProvider;
        tf.f_2 playerLoadingProvider;
        tf.f_2 loadingControllerProvider;
        tf.f_2 playbackPositionProvider;
        tf.f_2 stallDetectorProvider;
        tf.f_2 sourceTransitionProvider;
        tf.f_2 seekStateProvider;
        tf.f_2 sourceSeekProvider;
        tf.f_2 seekServiceProvider;
        tf.f_2 audioTrackStateProvider;
        tf.f_2 trackControllerProvider;
        tf.f_2 qualityControllerProvider;
        tf.f_2 adQueueProvider;
        tf.f_2 adCapabilitiesProvider;
        tf.f_2 adConfigProvider;
        tf.f_2 adTagConfigProvider;
        tf.f_2 adSettingsProvider;
        tf.f_2 adScheduleProvider;
        tf.f_2 adEventsProvider;
        /**
         * Unlike the other fields, it is not built through tf.b_2.provider; its assignment in
         * initialize2 supplies it directly.
         */
        tf.f_2 adSessionFactoryProvider;
        tf.f_2 adManagerProvider;
        tf.f_2 adStateProvider;
        tf.f_2 trackViewportProvider;
        tf.f_2 sourceErrorProvider;
        tf.f_2 bufferControllerProvider;
        tf.f_2 drmControllerProvider;
        tf.f_2 playbackControllerProvider;
        tf.f_2 analyticsCollectorProvider;
        tf.f_2 sourceEventsProvider;
        tf.f_2 seekingControllerProvider;
        tf.f_2 metadataControllerProvider;
        tf.f_2 sourceTimelineProvider;
        tf.f_2 playlistSurfaceProvider;
        tf.f_2 playlistRenderingProvider;
        tf.f_2 playlistViewProvider;
        tf.f_2 playlistMetadataProvider;
        tf.f_2 playlistOverlayProvider;
        tf.f_2 playlistFrameProvider;
        tf.f_2 playlistPresenterProvider;
        tf.f_2 sourceViewProvider;
        tf.f_2 loadingViewProvider;
        tf.f_2 viewBindingProvider;
        tf.f_2 loadingIndicatorProvider;
        tf.f_2 loadingStateProvider;
        tf.f_2 sourceStateProvider;
        tf.f_2 bufferingStateProvider;
        tf.f_2 metadataStateProvider;
        tf.f_2 castControllerProvider;
        tf.f_2 trackListProvider;
        tf.f_2 qualityListProvider;
        tf.f_2 playlistTimeProvider;
        tf.f_2 playlistDurationProvider;
        tf.f_2 analyticsSessionProvider;
        tf.f_2 sourceUiProvider;
        tf.f_2 adEventsBridgeProvider;
        tf.f_2 renderDispatcherProvider;
        tf.f_2 castPlayerProvider;
        tf.f_2 latencyControllerProvider;
        tf.f_2 audioControllerProvider;
        tf.f_2 liveControllerProvider;
        tf.f_2 audioTrackControllerProvider;
        tf.f_2 sourceTimeoutProvider;
        tf.f_2 sourceLoadingProvider;
        tf.f_2 playlistEventsProvider;
        tf.f_2 audioTrackViewProvider;
        tf.f_2 videoViewProvider;
        tf.f_2 playlistControllerProvider;
        tf.f_2 adPlaybackProvider;
        tf.f_2 adScheduleControllerProvider;
        tf.f_2 adScheduleConfigProvider;
        tf.f_2 adQueueControllerProvider;
        tf.f_2 adRequestProvider;
        tf.f_2 adSchedulerProvider;
        tf.f_2 imaEventsProvider;
        tf.f_2 imaControllerProvider;
        tf.f_2 imaRenderingSettingsProvider;
        tf.f_2 imaStateProvider;
        tf.f_2 imaAdPlayerProvider;
        tf.f_2 companionCapabilitiesProvider;
        tf.f_2 companionAdProvider;
        tf.f_2 adPlayersProvider;
        tf.f_2 frameClockProvider;
        tf.f_2 frameStoreProvider;
        tf.f_2 vrRendererProvider;
        /**
         * Always equals this. The ad session supplier and sourceSessionFactory pass it on, so ad
         * and source components can read this playlist's fields.
         */
        private final PlaylistComponent playlistComponent = this;
        private final PlayerComponent playerComponent;

        /**
         * Assigns playerComponent before the stages because each stage starts by reading it;
         * otherwise the first player field access would throw NullPointerException. The stages
         * must then run in order. For example, initialize2 reads eventDispatcherProvider and
         * activeSourceProvider from initialize, and initialize4 reads sourceEventsProvider and
         * sourceUiProvider from the two stages before it.
         */
        public PlaylistComponent(PlayerComponent playerComponent, PlaylistConfig playlistConfig) {
            this.playerComponent = playerComponent;
            initialize(playlistConfig);
            initialize2(playlistConfig);
            initialize3(playlistConfig);
            initialize4(playlistConfig);
        }

        /**
         * First stage: config and store, registry and active source, source licensing and setup,
         * the event dispatcher, loading, position, stalls, transitions and seeking, track and
         * quality control, and the ad queue and capabilities. Nearly everything after reads
         * playlistStoreProvider or activeSourceProvider, so those are built first.
         */
        private void initialize(PlaylistConfig playlistConfig) {
            PlayerComponent player = playerComponent;
            playlistConfigProvider = tf.d_2.create(playlistConfig);
            // Options combine the player config with the playlist config. PlaylistOptionsFactory
            // takes the playlist config through a tf.c_2 cast, while SourceRegistryFactory and
            // PlaylistControllerFactory take the same field uncast.
            playlistOptionsProvider = tf.b_2.provider(PlaylistOptionsFactory.create(player.playerConfigProvider,
                    (tf.c_2) playlistConfigProvider));
            // Playlist store built from the player's store plus these options. Each
            // SourceComponent derives its own store from this field and a key made from its source
            // id.
            playlistStoreProvider = tf.b_2.provider(PlaylistStoreFactory.create(player.playerStoreProvider, playlistOptionsProvider));
            sourceRegistryProvider = tf.b_2.provider(SourceRegistryFactory.create(player.playerScopeProvider, playlistStoreProvider,
                    playlistConfigProvider, player.playerConfigProvider));
            // Built from the playlist store and the registry. Most playlist-level factories take
            // this field, as do several source-level ones such as source info, track, audio and
            // quality selection, frame extraction and subtitle control.
            activeSourceProvider = tf.b_2.provider(ActiveSourceFactory.create(playlistStoreProvider, sourceRegistryProvider));
            sourceLicenseProvider = tf.b_2.provider(SourceLicenseFactory.create(player.playerStoreProvider, activeSourceProvider));
            licenseCheckProvider = tf.b_2.provider(LicenseCheckFactory.create(activeSourceProvider));
            // Takes nine fields from both levels, including the source license and license check
            // built just above and the player's licensing, license key, ExoPlayer and storage
            // fields. Metadata state and the playlist controller read the result.
            sourceSetupProvider = tf.b_2.provider(SourceSetupFactory.create(player.playerScopeProvider, player.playerConfigProvider,
                    activeSourceProvider, player.licensingProvider, sourceLicenseProvider, player.licenseKeyProvider,
                    licenseCheckProvider, player.exoPlayerProvider, player.storageProvider));
            eventDispatcherProvider = tf.b_2.provider(PlaylistEventDispatcherFactory.create(player.eventBusProvider));
            // Loader state needs the dispatcher assigned just before it and the player's viewport.
            // The viewport is set in the player's last stage, so this works only with a fully
            // built player.
            loaderStateProvider = tf.b_2.provider(LoaderStateFactory.create(playlistStoreProvider, player.exoPlayerProvider,
                    player.viewportProvider, eventDispatcherProvider, player.playerConfigProvider, activeSourceProvider));
            castSourceProvider = tf.b_2.provider(CastSourceFactory.create(activeSourceProvider));
            castLoadingProvider = tf.b_2.provider(CastLoadingFactory.create(castSourceProvider));
            playerLoadingProvider = tf.b_2.provider(PlayerLoadingFactory.create(player.exoPlayerProvider));
            // Loader state, cast loading and player loading all feed LoadingControllerFactory and
            // must precede it. The loading controller is then read by source transitions, the seek
            // service, the playback controller, source events, source loading, ad playback, the ad
            // scheduler, the IMA ad player and companion ads.
            loadingControllerProvider = tf.b_2.provider(LoadingControllerFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, player.playerInfoProvider, player.exoPlayerProvider, loaderStateProvider,
                    castLoadingProvider, playerLoadingProvider, activeSourceProvider));
            playbackPositionProvider = tf.b_2.provider(PlaybackPositionFactory.create(playlistStoreProvider, activeSourceProvider,
                    player.exoPlayerProvider));
            stallDetectorProvider = tf.b_2.provider(StallDetectorFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerConfigProvider, player.playerScopeProvider));
            // Transition needs the loading controller. Seek state and transition then feed source
            // seek, and source seek plus the loading controller give seekServiceProvider. Source
            // events, source and metadata state, playlist events, ad playback, the ad schedule
            // controller and the IMA ad player read that service later.
            sourceTransitionProvider = tf.b_2.provider(SourceTransitionFactory.create(playlistStoreProvider, activeSourceProvider,
                    loadingControllerProvider));
            seekStateProvider = tf.b_2.provider(SeekStateFactory.create(playlistStoreProvider));
            sourceSeekProvider = tf.b_2.provider(SourceSeekFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, player.playerInfoProvider, player.exoPlayerProvider, activeSourceProvider,
                    sourceTransitionProvider, seekStateProvider));
            seekServiceProvider = tf.b_2.provider(SeekServiceFactory.create(sourceSeekProvider, loadingControllerProvider));
            audioTrackStateProvider = tf.b_2.provider(AudioTrackStateFactory.create(playlistStoreProvider, player.playerScopeProvider,
                    player.exoPlayerProvider));
            // Track and quality control take the player's screen info and licensing, both already
            // built by the player's constructor.
            trackControllerProvider = tf.b_2.provider(TrackControllerFactory.create(player.playerScopeProvider, player.screenInfoProvider,
                    activeSourceProvider, player.playerInfoProvider, player.exoPlayerProvider, player.licensingProvider));
            qualityControllerProvider = tf.b_2.provider(QualityControllerFactory.create(player.playerScopeProvider, activeSourceProvider,
                    player.playerInfoProvider, player.exoPlayerProvider, player.licensingProvider));
            // The ad queue takes no inputs and is shared by the ad events, manager, scheduler,
            // queue controller and each AdComponent's queue view.
            adQueueProvider = tf.b_2.provider(AdQueueFactory.create());
            adCapabilitiesProvider = tf.b_2.provider(AdCapabilitiesFactory.create(player.deviceCapabilitiesProvider,
                    player.playerScopeProvider));
        }

        /**
         * Second stage: ad configuration and the ad manager, then buffering, DRM, playback and
         * analytics. It aggregates these into sourceEventsProvider and ends with the view and
         * rendering chain that produces playlistPresenterProvider. The third and fourth stages
         * read that presenter heavily.
         */
        private void initialize2(PlaylistConfig playlistConfig) {
            PlayerComponent player = playerComponent;
            // Straight chain from player config to ad config, tag config and settings.
            // AdScheduleFactory also needs the capabilities from the first stage, and
            // AdEventsFactory needs the schedule and the queue, so these five lines must keep this
            // order.
            adConfigProvider = tf.b_2.provider(AdConfigFactory.create(player.playerConfigProvider));
            adTagConfigProvider = tf.b_2.provider(AdTagConfigFactory.create(adConfigProvider));
            adSettingsProvider = tf.b_2.provider(AdSettingsFactory.create(adTagConfigProvider));
            adScheduleProvider = tf.b_2.provider(AdScheduleFactory.create(adCapabilitiesProvider, adSettingsProvider));
            adEventsProvider = tf.b_2.provider(AdEventsFactory.create(eventDispatcherProvider, adScheduleProvider, adQueueProvider));
            // Hands out a new ad component factory on every get().
            adSessionFactoryProvider = new tf.f_2() {
                @Override
                public AdSession.AdSessionFactory get() {
                    return new AdComponentFactory(playerComponent, playlistComponent);
                }
            };
            // The ad manager takes the session supplier itself, not an ad session. It also takes
            // the player's clock and IMA ads loader and this playlist's queue and ad events.
            adManagerProvider = tf.b_2.provider(AdManagerFactory.create(player.playerScopeProvider, player.playerConfigProvider,
                    player.clockProvider, adQueueProvider, adEventsProvider, adSessionFactoryProvider, player.imaAdsLoaderProvider));
            // Ad state combines the dispatcher and store with the ad manager. Source events and
            // the playlist's caption handling read the manager or the state later.
            adStateProvider = tf.b_2.provider(AdStateFactory.create(eventDispatcherProvider, playlistStoreProvider, adManagerProvider));
            trackViewportProvider = tf.b_2.provider(TrackViewportFactory.create(player.loadControlProvider, player.viewportProvider));
            // Source error needs the player-loading object from the first stage. The buffer
            // controller then takes the error object plus the player's storage service and source
            // cache, and DRM control takes the player's DRM session cache.
            sourceErrorProvider = tf.b_2.provider(SourceErrorFactory.create(eventDispatcherProvider, player.exoPlayerProvider,
                    player.playerScopeProvider, activeSourceProvider, playerLoadingProvider));
            bufferControllerProvider = tf.b_2.provider(BufferControllerFactory.create(activeSourceProvider, player.storageServiceProvider,
                    player.exoPlayerProvider, sourceErrorProvider, player.sourceCacheProvider));
            drmControllerProvider = tf.b_2.provider(DrmControllerFactory.create(player.playerConfigProvider, playlistStoreProvider,
                    player.sourceCacheProvider, activeSourceProvider, player.drmSessionCacheProvider));
            playbackControllerProvider = tf.b_2.provider(PlaybackControllerFactory.create(loadingControllerProvider));
            analyticsCollectorProvider = tf.b_2.provider(AnalyticsCollectorFactory.create(player.playerScopeProvider, activeSourceProvider,
                    player.displayInfoProvider, player.analyticsServiceProvider, player.analyticsSettingsProvider));
            // Aggregates twenty fields built so far, from loading and seeking through ads,
            // buffering, DRM, playback and analytics, plus the player's analytics service,
            // licensing and ExoPlayer. It must follow all of them. The ad events bridge, playlist
            // events and playlist controller read it afterwards.
            sourceEventsProvider = tf.b_2.provider(SourceEventsFactory.create(playlistStoreProvider, player.playerScopeProvider,
                    player.playerInfoProvider, loadingControllerProvider, playbackPositionProvider, stallDetectorProvider,
                    seekServiceProvider, audioTrackStateProvider, trackControllerProvider, qualityControllerProvider,
                    adManagerProvider, adStateProvider, trackViewportProvider, bufferControllerProvider, drmControllerProvider,
                    playbackControllerProvider, analyticsCollectorProvider, player.analyticsServiceProvider,
                    player.licensingProvider, player.exoPlayerProvider));
            // Takes the player's fetch continuation, connectivity, source event forwarder and
            // viewport. Connectivity and viewport come from the player's third stage.
            seekingControllerProvider = tf.b_2.provider(SeekingControllerFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, player.fetchContinuationProvider, player.playerInfoProvider,
                    player.connectivityProvider, player.sourceEventForwarderProvider, player.viewportProvider));
            metadataControllerProvider = tf.b_2.provider(MetadataControllerFactory.create(playlistStoreProvider, player.exoPlayerProvider,
                    player.playerScopeProvider, activeSourceProvider));
            sourceTimelineProvider = tf.b_2.provider(SourceTimelineFactory.create(playlistStoreProvider, player.playerScopeProvider,
                    player.exoPlayerProvider));
            // View chain: surface, then rendering, then the view that takes both plus the player
            // config and rendering service. The views, lists and source UI in initialize3 read
            // playlistViewProvider and playlistRenderingProvider.
            playlistSurfaceProvider = tf.b_2.provider(PlaylistSurfaceFactory.create(player.surfaceHolderProvider, eventDispatcherProvider,
                    player.playerScopeProvider));
            playlistRenderingProvider = tf.b_2.provider(PlaylistRenderingFactory.create(player.renderingServiceProvider,
                    activeSourceProvider, player.playerStoreProvider, eventDispatcherProvider));
            playlistViewProvider = tf.b_2.provider(PlaylistViewFactory.create(player.playerConfigProvider, player.surfaceHolderProvider,
                    activeSourceProvider, player.renderingServiceProvider, playlistSurfaceProvider, playlistRenderingProvider));
            // Metadata, then overlay from rendering and metadata, then frame from the overlay plus
            // both player scopes and the dispatcher, then presenter from frame and rendering. Each
            // line takes the one before it, so this order is fixed.
            playlistMetadataProvider = tf.b_2.provider(PlaylistMetadataFactory.create(player.playerScopeProvider, metadataControllerProvider));
            playlistOverlayProvider = tf.b_2.provider(PlaylistOverlayFactory.create(playlistRenderingProvider, playlistMetadataProvider));
            playlistFrameProvider = tf.b_2.provider(PlaylistFrameFactory.create(player.renderingServiceProvider, playlistOverlayProvider,
                    player.backgroundScopeProvider, player.playerScopeProvider, player.dispatcherProvider));
            playlistPresenterProvider = tf.b_2.provider(PlaylistPresenterFactory.create(player.renderingServiceProvider,
                    player.dispatcherProvider, player.playerScopeProvider, activeSourceProvider, playlistFrameProvider,
                    playlistRenderingProvider));
        }

        /**
         * Third stage: views, loading indicator and loading state built on the presenter, then
         * source, buffering and metadata state, cast, track and quality lists, time and duration,
         * and the source UI. It continues with the ad events bridge, render dispatcher, cast
         * player, latency, audio and live control, source timeout and loading, and finally
         * playlistEventsProvider.
         */
        private void initialize3(PlaylistConfig playlistConfig) {
            PlayerComponent player = playerComponent;
            sourceViewProvider = tf.b_2.provider(SourceViewFactory.create(playlistStoreProvider, activeSourceProvider, playlistViewProvider,
                    player.renderingServiceProvider, playlistPresenterProvider, player.dispatcherProvider, player.playerScopeProvider,
                    player.playerInfoProvider));
            loadingViewProvider = tf.b_2.provider(LoadingViewFactory.create(playlistPresenterProvider, player.playerScopeProvider,
                    player.playerInfoProvider));
            // Binding combines the source view and the loading view. Source state, metadata state
            // and the source UI take it afterwards.
            viewBindingProvider = tf.b_2.provider(ViewBindingFactory.create(sourceViewProvider, loadingViewProvider));
            loadingIndicatorProvider = tf.b_2.provider(LoadingIndicatorFactory.create(playlistPresenterProvider));
            // Loading state takes the loading indicator assigned just above. Source state,
            // buffering state and the playlist controller read it.
            loadingStateProvider = tf.b_2.provider(LoadingStateFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    playbackPositionProvider, loadingIndicatorProvider));
            sourceStateProvider = tf.b_2.provider(SourceStateFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, seekServiceProvider, viewBindingProvider, loadingStateProvider));
            bufferingStateProvider = tf.b_2.provider(BufferingStateFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, activeSourceProvider, player.exoPlayerProvider, loadingStateProvider));
            // Metadata state needs the source setup from the first stage, the view and seek
            // service, and the view binding from this stage.
            metadataStateProvider = tf.b_2.provider(MetadataStateFactory.create(playlistStoreProvider, sourceRegistryProvider,
                    activeSourceProvider, player.playerScopeProvider, sourceSetupProvider, playlistViewProvider, seekServiceProvider,
                    viewBindingProvider));
            castControllerProvider = tf.b_2.provider(CastControllerFactory.create(activeSourceProvider, player.castStateProvider));
            trackListProvider = tf.b_2.provider(TrackListFactory.create(playlistPresenterProvider, player.playerScopeProvider,
                    activeSourceProvider));
            qualityListProvider = tf.b_2.provider(QualityListFactory.create(playlistPresenterProvider, player.playerScopeProvider,
                    activeSourceProvider));
            playlistTimeProvider = tf.b_2.provider(PlaylistTimeFactory.create(playlistStoreProvider, playlistPresenterProvider));
            playlistDurationProvider = tf.b_2.provider(PlaylistDurationFactory.create(playlistStoreProvider, playlistPresenterProvider));
            analyticsSessionProvider = tf.b_2.provider(AnalyticsSessionFactory.create());
            // Source UI takes seventeen fields: store, rendering service, presenter, scope, player
            // info, loading view and indicator, binding, track and quality lists, time, duration,
            // playback controller, analytics session, metadata, rendering and frame. The ad events
            // bridge, playlist events and playlist controller read it.
            sourceUiProvider = tf.b_2.provider(SourceUiFactory.create(playlistStoreProvider, player.renderingServiceProvider,
                    playlistPresenterProvider, player.playerScopeProvider, player.playerInfoProvider, loadingViewProvider,
                    loadingIndicatorProvider, viewBindingProvider, trackListProvider, qualityListProvider, playlistTimeProvider,
                    playlistDurationProvider, playbackControllerProvider, analyticsSessionProvider, playlistMetadataProvider,
                    playlistRenderingProvider, playlistFrameProvider));
            // The bridge joins source events and the source UI with the player's scheduler and ad
            // player state.
            adEventsBridgeProvider = tf.b_2.provider(AdEventsBridgeFactory.create(sourceEventsProvider, sourceUiProvider,
                    player.playlistSchedulerProvider, player.adPlayerStateProvider, eventDispatcherProvider));
            // Built from the player's ExoPlayer and surface holder. The cast player here reads it,
            // and so do each source's cast loader and audio source through the playlist reference.
            renderDispatcherProvider = tf.b_2.provider(RenderDispatcherFactory.create(player.exoPlayerProvider, player.surfaceHolderProvider));
            castPlayerProvider = tf.b_2.provider(CastPlayerFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.trackSelectorProvider, renderDispatcherProvider));
            latencyControllerProvider = tf.b_2.provider(LatencyControllerFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    player.playerScopeProvider, activeSourceProvider, player.exoPlayerProvider, player.loadControlProvider));
            audioControllerProvider = tf.b_2.provider(AudioControllerFactory.create(playlistStoreProvider, activeSourceProvider,
                    player.exoPlayerProvider));
            liveControllerProvider = tf.b_2.provider(LiveControllerFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    activeSourceProvider, player.playerScopeProvider, player.exoPlayerProvider));
            audioTrackControllerProvider = tf.b_2.provider(AudioTrackControllerFactory.create(playlistStoreProvider, eventDispatcherProvider,
                    audioTrackStateProvider));
            // Source timeout is built from the transition and the player config. Source loading
            // then combines store, active source, dispatcher, transition, loader state, loading
            // controller and that timeout.
            sourceTimeoutProvider = tf.b_2.provider(SourceTimeoutFactory.create(sourceTransitionProvider, player.playerConfigProvider));
            sourceLoadingProvider = tf.b_2.provider(SourceLoadingFactory.create(playlistStoreProvider, activeSourceProvider,
                    eventDispatcherProvider, sourceTransitionProvider, loaderStateProvider, loadingControllerProvider,
                    sourceTimeoutProvider));
            // Built from the metadata state, seek service, source events, view and source UI of
            // the earlier stages, plus both player scopes. The playlist controller in initialize4
            // takes it.
            playlistEventsProvider = tf.b_2.provider(PlaylistEventsFactory.create(playlistStoreProvider, player.playerScopeProvider,
                    activeSourceProvider, metadataStateProvider, seekServiceProvider, sourceEventsProvider, playlistViewProvider,
                    sourceUiProvider, player.backgroundScopeProvider));
        }

        /**
         * playlistControllerProvider is only assigned in initialize4, so this accessor returns
         * what it supplies only after the constructor has finished, cast from the untyped tf.f_2.
         */
        @Override
        public PlaylistController playlistController() {
            return (PlaylistController) playlistControllerProvider.get();
        }

        /**
         * Returns a new factory bound to this player and playlist on each call. Each
         * SourceComponent it makes reads fields from all four playlist stages, such as
         * vrRendererProvider and frameClockProvider, which are assigned last.
         */
        @Override
        public SourceSession.SourceSessionFactory sourceSessionFactory() {
            return new SourceComponentFactory(playerComponent, playlistComponent);
        }

        /**
         * Returns what the registry provider from the first stage supplies, cast from tf.f_2.
         */
        @Override
        public SourceRegistry sourceRegistry() {
            return (SourceRegistry) sourceRegistryProvider.get();
        }

        /**
         * Last stage: audio track and video views, then the playlist controller with twenty-eight
         * fields from every earlier stage and the player. Next comes the ad pipeline of playback,
         * schedule, queue, requests, scheduler, IMA and companions, merged into adPlayersProvider.
         * It ends with the frame clock, frame store and VR renderer, used by each source's frame
         * extraction and manifest clock.
         */
        private void initialize4(PlaylistConfig playlistConfig) {
            PlayerComponent player = playerComponent;
            audioTrackViewProvider = tf.b_2.provider(AudioTrackViewFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    playlistPresenterProvider));
            videoViewProvider = tf.b_2.provider(VideoViewFactory.create(eventDispatcherProvider, playlistStoreProvider,
                    playlistPresenterProvider));
            // Takes twenty-eight fields, covering registry, setup, events, seeking, metadata,
            // timeline, state, cast, ad bridge, latency, audio, live, loading, scheduler, view,
            // UI, playlist events and both track views. All must be assigned before this line,
            // which is why it sits in the final stage.
            playlistControllerProvider = tf.b_2.provider(PlaylistControllerFactory.create(playlistConfigProvider, playlistStoreProvider,
                    player.playerScopeProvider, sourceRegistryProvider, activeSourceProvider, sourceSetupProvider,
                    sourceEventsProvider, seekingControllerProvider, metadataControllerProvider, sourceTimelineProvider,
                    sourceStateProvider, bufferingStateProvider, metadataStateProvider, castControllerProvider,
                    adEventsBridgeProvider, castPlayerProvider, latencyControllerProvider, audioControllerProvider,
                    liveControllerProvider, audioTrackControllerProvider, loadingStateProvider, sourceLoadingProvider,
                    player.playlistSchedulerProvider, playlistViewProvider, sourceUiProvider, playlistEventsProvider,
                    audioTrackViewProvider, videoViewProvider));
            adPlaybackProvider = tf.b_2.provider(AdPlaybackFactory.create(player.playerScopeProvider, loadingControllerProvider,
                    playbackPositionProvider, playlistStoreProvider, eventDispatcherProvider, seekServiceProvider,
                    player.dispatcherProvider, player.playerConfigProvider));
            // AdBreakFactory.create() and AdCueFactory.create() are passed inline rather than
            // stored in fields, so no other factory here receives them.
            adScheduleControllerProvider = tf.b_2.provider(AdScheduleControllerFactory.create(playlistStoreProvider,
                    player.playerScopeProvider, playbackPositionProvider, seekServiceProvider, AdBreakFactory.create(),
                    AdCueFactory.create()));
            // Schedule config reuses the capabilities, settings and schedule from the first two
            // stages. The scheduler takes it together with the request object built below.
            adScheduleConfigProvider = tf.b_2.provider(AdScheduleConfigFactory.create(adCapabilitiesProvider, adSettingsProvider,
                    adScheduleProvider));
            adQueueControllerProvider = tf.b_2.provider(AdQueueControllerFactory.create(adQueueProvider, player.playerScopeProvider));
            // The request takes the queue controller, so the queue controller comes first. It also
            // takes the player's user agent and config.
            adRequestProvider = tf.b_2.provider(AdRequestFactory.create(adQueueControllerProvider, player.userAgentProvider,
                    player.playerConfigProvider));
            // The scheduler needs the schedule controller, schedule config and request built just
            // above, so all three precede it.
            adSchedulerProvider = tf.b_2.provider(AdSchedulerFactory.create(eventDispatcherProvider, loadingControllerProvider,
                    player.playerScopeProvider, adScheduleControllerProvider, playlistStoreProvider, adScheduleConfigProvider,
                    adQueueProvider, player.playerConfigProvider, adRequestProvider));
            // IMA events feed the IMA controller, and both, together with rendering settings and
            // IMA state, feed the IMA ad player below. The player also takes the player's IMA SDK,
            // settings, ads loader and clock.
            imaEventsProvider = tf.b_2.provider(ImaEventsFactory.create(eventDispatcherProvider));
            imaControllerProvider = tf.b_2.provider(ImaControllerFactory.create(eventDispatcherProvider, player.playerScopeProvider,
                    imaEventsProvider));
            imaRenderingSettingsProvider = tf.b_2.provider(ImaRenderingSettingsFactory.create());
            imaStateProvider = tf.b_2.provider(ImaStateFactory.create(playlistStoreProvider, eventDispatcherProvider,
                    player.playerConfigProvider));
            imaAdPlayerProvider = tf.b_2.provider(ImaAdPlayerFactory.create(player.imaSdkProvider, eventDispatcherProvider,
                    playlistStoreProvider, player.playerScopeProvider, player.storageServiceProvider, player.playerConfigProvider,
                    player.imaSettingsProvider, loadingControllerProvider, playbackPositionProvider, seekServiceProvider,
                    player.clockProvider, imaEventsProvider, imaControllerProvider, imaRenderingSettingsProvider, imaStateProvider,
                    player.imaAdsLoaderProvider));
            companionCapabilitiesProvider = tf.b_2.provider(CompanionCapabilitiesFactory.create(player.deviceCapabilitiesProvider,
                    player.playerScopeProvider));
            // Companion ads take the companion capabilities built just above and the ad queue
            // controller.
            companionAdProvider = tf.b_2.provider(CompanionAdFactory.create(eventDispatcherProvider, loadingControllerProvider,
                    player.playerScopeProvider, companionCapabilitiesProvider, player.playerConfigProvider,
                    adQueueControllerProvider));
            // Gathers ad playback, the scheduler, the IMA ad player and companion ads. Each
            // AdComponent reads this field for its overlay, player view and controller.
            adPlayersProvider = tf.b_2.provider(AdPlayersFactory.create(player.playerScopeProvider, adPlaybackProvider,
                    adSchedulerProvider, imaAdPlayerProvider, companionAdProvider));
            // Frame clock and frame store take no inputs, and the VR renderer takes the store.
            // Each source reads the clock for rendition selection, frame extraction and its
            // manifest clock, and reads the renderer for frame extraction.
            frameClockProvider = tf.b_2.provider(FrameClockFactory.create());
            frameStoreProvider = tf.b_2.provider(FrameStoreFactory.create());
            vrRendererProvider = tf.b_2.provider(VrRendererFactory.create(frameStoreProvider));
        }
    }

    /**
     * Per-source graph created by SourceComponentFactory for one source id, scope and live config.
     * It reads both parent levels. Its store comes from the playlist store and a key built from
     * the id, its dispatcher wraps the playlist dispatcher, and its scope is bound to the player
     * scope. Its one accessor returns what sourceControllerProvider supplies.
     */
    public static final class SourceComponent implements SourceSession {

        tf.f_2 sourceIdProvider;
        tf.f_2 sourceStoreKeyProvider;
        tf.f_2 sourceStoreProvider;
        tf.f_2 sourceEventDispatcherProvider;
        tf.f_2 sourceScopeProvider;
        tf.f_2 boundSourceScopeProvider;
        tf.f_2 sourceLoadingStateProvider;
        tf.f_2 sourceInfoProvider;
        tf.f_2 liveConfigProvider;
        tf.f_2 sourceStorageProvider;
        tf.f_2 trackSelectionProvider;
        tf.f_2 liveOffsetProvider;
        tf.f_2 audioTrackSelectionProvider;
        tf.f_2 qualitySelectionProvider;
        tf.f_2 videoSettingsProvider;
        tf.f_2 videoQualityProvider;
        tf.f_2 liveSelectionProvider;
        tf.f_2 audioInfoProvider;
        tf.f_2 castMediaProvider;
        tf.f_2 castLoaderProvider;
        tf.f_2 liveVideoProvider;
        tf.f_2 audioSourceProvider;
        tf.f_2 frameSettingsProvider;
        tf.f_2 frameServiceProvider;
        tf.f_2 segmentConfigProvider;
        tf.f_2 segmentCacheProvider;
        tf.f_2 segmentLoaderProvider;
        tf.f_2 renditionSelectorProvider;
        tf.f_2 requestConfigProvider;
        tf.f_2 requestHandlerProvider;
        tf.f_2 frameExtractorProvider;
        tf.f_2 subtitleConfigProvider;
        tf.f_2 manifestConfigProvider;
        tf.f_2 latencyConfigProvider;
        tf.f_2 sourceSettingsProvider;
        tf.f_2 streamCapabilitiesProvider;
        tf.f_2 sourceLiveConfigProvider;
        tf.f_2 liveStreamProvider;
        tf.f_2 streamSettingsProvider;
        tf.f_2 streamCacheProvider;
        tf.f_2 liveStateProvider;
        tf.f_2 exoConfigurationProvider;
        tf.f_2 streamSourceProvider;
        tf.f_2 trackEventsProvider;
        tf.f_2 latencyStateProvider;
        tf.f_2 latencyTrackerProvider;
        tf.f_2 manifestClockProvider;
        tf.f_2 manifestSettingsProvider;
        tf.f_2 manifestRefreshProvider;
        tf.f_2 manifestControllerProvider;
        tf.f_2 sourceBufferProvider;
        tf.f_2 subtitleTrackProvider;
        tf.f_2 audioLanguageProvider;
        tf.f_2 castTrackSelectionProvider;
        tf.f_2 castTracksProvider;
        tf.f_2 liveEdgeProvider;
        tf.f_2 liveControlProvider;
        tf.f_2 trackLicensingProvider;
        tf.f_2 audioTrackEventsProvider;
        tf.f_2 audioTrackLicensingProvider;
        tf.f_2 audioTrackListProvider;
        tf.f_2 videoEventsProvider;
        tf.f_2 videoStateProvider;
        tf.f_2 videoLicensingProvider;
        tf.f_2 qualityEventsProvider;
        tf.f_2 liveTimeshiftProvider;
        tf.f_2 captionAdsProvider;
        tf.f_2 captionControllerProvider;
        tf.f_2 sourceDrmProvider;
        tf.f_2 subtitleControllerProvider;
        tf.f_2 sourceControllerProvider;
        private final SourceComponent sourceComponent = this;
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        /**
         * Both parents are assigned before the stages because every stage reads them through local
         * aliases. The three stages must stay in order. For example, initialize3 reads
         * liveSelectionProvider from initialize and passes streamSourceProvider and
         * manifestControllerProvider from initialize2 into SourceControllerFactory.
         */
        public SourceComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent, String sourceId,
                SourceScope sourceScope, SourceLiveConfig sourceLiveConfig) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize(sourceId, sourceScope, sourceLiveConfig);
            initialize2(sourceId, sourceScope, sourceLiveConfig);
            initialize3(sourceId, sourceScope, sourceLiveConfig);
        }

        /**
         * First stage: identity, store, dispatcher and bound scope, which almost every later
         * source factory takes. Then come loading state, info, storage, track, audio and quality
         * selection, live selection, cast media and loader, the audio source, frame settings and
         * service, and segment config.
         */
        private void initialize(String sourceId, SourceScope sourceScope, SourceLiveConfig sourceLiveConfig) {
            PlayerComponent player = playerComponent;
            PlaylistComponent playlist = playlistComponent;
            sourceIdProvider = tf.d_2.create(sourceId);
            // The key is derived from the source id, and the source store from the playlist store
            // plus that key. Two components made with the same id therefore get stores built from
            // the same inputs.
            sourceStoreKeyProvider = tf.b_2.provider(SourceStoreKeyFactory.create(sourceIdProvider));
            sourceStoreProvider = tf.b_2.provider(SourceStoreFactory.create(playlist.playlistStoreProvider, sourceStoreKeyProvider));
            sourceEventDispatcherProvider = tf.b_2.provider(SourceEventDispatcherFactory.create(playlist.eventDispatcherProvider));
            // The given scope is wrapped, then bound to the player scope. Later factories take
            // boundSourceScopeProvider; the raw sourceScopeProvider is read only by this binding.
            sourceScopeProvider = tf.d_2.create(sourceScope);
            boundSourceScopeProvider = tf.b_2.provider(SourceScopeBindingFactory.create(sourceScopeProvider, player.playerScopeProvider));
            sourceLoadingStateProvider = tf.b_2.provider(SourceLoadingStateFactory.create(sourceEventDispatcherProvider,
                    sourceStoreProvider, boundSourceScopeProvider));
            sourceInfoProvider = tf.b_2.provider(SourceInfoFactory.create(sourceIdProvider, boundSourceScopeProvider,
                    sourceStoreProvider, playlist.activeSourceProvider));
            liveConfigProvider = tf.b_2.provider(LiveConfigFactory.create(player.playerInfoProvider));
            // Combines the player's storage with the bound scope. Track, quality and video quality
            // selection, segment loading, rendition selection, frame extraction, the stream cache,
            // the manifest controller and the source controller take it.
            sourceStorageProvider = tf.b_2.provider(SourceStorageFactory.create(player.storageProvider, boundSourceScopeProvider));
            trackSelectionProvider = tf.b_2.provider(TrackSelectionFactory.create(sourceIdProvider, playlist.activeSourceProvider,
                    liveConfigProvider, sourceStorageProvider));
            liveOffsetProvider = tf.b_2.provider(LiveOffsetFactory.create());
            audioTrackSelectionProvider = tf.b_2.provider(AudioTrackSelectionFactory.create(player.playerConfigProvider, sourceIdProvider,
                    playlist.activeSourceProvider, liveOffsetProvider));
            qualitySelectionProvider = tf.b_2.provider(QualitySelectionFactory.create(sourceIdProvider, playlist.activeSourceProvider,
                    liveConfigProvider, sourceStorageProvider));
            videoSettingsProvider = tf.b_2.provider(VideoSettingsFactory.create());
            // Video quality is built on quality selection and video settings, so both come first.
            videoQualityProvider = tf.b_2.provider(VideoQualityFactory.create(sourceIdProvider, playlist.activeSourceProvider,
                    qualitySelectionProvider, sourceStorageProvider, videoSettingsProvider));
            // Live selection combines track selection, audio track selection and video quality, so
            // all three must precede it. Live control in initialize3 takes it again.
            liveSelectionProvider = tf.b_2.provider(LiveSelectionFactory.create(sourceIdProvider, sourceStoreProvider,
                    trackSelectionProvider, audioTrackSelectionProvider, videoQualityProvider, boundSourceScopeProvider));
            audioInfoProvider = tf.b_2.provider(AudioInfoFactory.create(player.playerInfoProvider));
            castMediaProvider = tf.b_2.provider(CastMediaFactory.create(sourceIdProvider, sourceStoreProvider, audioInfoProvider));
            // Cast loader needs cast media, built from the audio info just above, and the
            // playlist's render dispatcher.
            castLoaderProvider = tf.b_2.provider(CastLoaderFactory.create(sourceIdProvider, sourceStoreProvider,
                    sourceEventDispatcherProvider, castMediaProvider, player.exoPlayerProvider, boundSourceScopeProvider,
                    playlist.renderDispatcherProvider));
            liveVideoProvider = tf.b_2.provider(LiveVideoFactory.create(sourceIdProvider, sourceStoreProvider, videoSettingsProvider));
            // Takes eleven fields, among them source info, live selection, cast loader, live
            // video, the player's licensing and the playlist's render dispatcher. It is the last
            // reader of castLoaderProvider, and the source controller takes the result.
            audioSourceProvider = tf.b_2.provider(AudioSourceFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, player.exoPlayerProvider, sourceInfoProvider, liveSelectionProvider, castLoaderProvider,
                    liveVideoProvider, player.licensingProvider, boundSourceScopeProvider, playlist.renderDispatcherProvider));
            frameSettingsProvider = tf.b_2.provider(FrameSettingsFactory.create());
            // Frame service combines the player's system services with this source's dispatcher.
            // Segment loading and rendition selection in initialize2 take it.
            frameServiceProvider = tf.b_2.provider(FrameServiceFactory.create(player.systemServicesProvider, sourceEventDispatcherProvider));
            segmentConfigProvider = tf.b_2.provider(SegmentConfigFactory.create());
        }

        /**
         * sourceControllerProvider is assigned in the last stage, so the controller is available
         * only after construction; it is cast from the untyped tf.f_2.
         */
        @Override
        public SourceController sourceController() {
            return (SourceController) sourceControllerProvider.get();
        }

        /**
         * Second stage: segment cache and loader, rendition selection and request handling feeding
         * the frame extractor, then the config and settings objects and stream capabilities. Next
         * the live stream, stream cache and live state feed the stream source, followed by track
         * events, latency state and tracker, and the manifest clock, refresh and controller.
         */
        private void initialize2(String sourceId, SourceScope sourceScope, SourceLiveConfig sourceLiveConfig) {
            PlayerComponent player = playerComponent;
            PlaylistComponent playlist = playlistComponent;
            // Segment config from the first stage gives the cache, and the loader then combines
            // the frame service, cache and source storage.
            segmentCacheProvider = tf.b_2.provider(SegmentCacheFactory.create(segmentConfigProvider));
            segmentLoaderProvider = tf.b_2.provider(SegmentLoaderFactory.create(frameServiceProvider, segmentCacheProvider,
                    sourceStorageProvider));
            renditionSelectorProvider = tf.b_2.provider(RenditionSelectorFactory.create(sourceEventDispatcherProvider,
                    frameServiceProvider, sourceStorageProvider, playlist.frameClockProvider, player.screenInfoProvider));
            requestConfigProvider = tf.b_2.provider(RequestConfigFactory.create());
            requestHandlerProvider = tf.b_2.provider(RequestHandlerFactory.create(requestConfigProvider));
            // Takes sixteen fields across all levels, including the segment loader, rendition
            // selector and request handler built just above. It also takes the playlist's VR
            // renderer, frame clock and playback position and the player's config, ExoPlayer and
            // screen info.
            frameExtractorProvider = tf.b_2.provider(FrameExtractorFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, boundSourceScopeProvider, playlist.activeSourceProvider, player.playerConfigProvider,
                    player.exoPlayerProvider, player.screenInfoProvider, sourceStorageProvider, frameSettingsProvider,
                    segmentLoaderProvider, renditionSelectorProvider, playlist.vrRendererProvider, playlist.frameClockProvider,
                    requestHandlerProvider, playlist.playbackPositionProvider));
            subtitleConfigProvider = tf.b_2.provider(SubtitleConfigFactory.create());
            manifestConfigProvider = tf.b_2.provider(ManifestConfigFactory.create());
            latencyConfigProvider = tf.b_2.provider(LatencyConfigFactory.create());
            // Settings combine subtitle, manifest and latency configs. Each also has its own
            // reader: the subtitle config feeds the latency tracker, the manifest config the
            // manifest controller, and the latency config the latency state.
            sourceSettingsProvider = tf.b_2.provider(SourceSettingsFactory.create(subtitleConfigProvider, manifestConfigProvider,
                    latencyConfigProvider));
            streamCapabilitiesProvider = tf.b_2.provider(StreamCapabilitiesFactory.create(player.contextProvider,
                    player.playerConfigProvider, player.deviceCapabilitiesProvider));
            // The live config is wrapped right before its first reader. LiveStreamFactory takes it
            // through a tf.c_2 cast, while SourceControllerFactory takes the same field uncast.
            // The live stream also takes the player's request queue and the request config built
            // earlier in this stage.
            sourceLiveConfigProvider = tf.d_2.create(sourceLiveConfig);
            liveStreamProvider = tf.b_2.provider(LiveStreamFactory.create(player.playerInfoProvider, (tf.c_2) sourceLiveConfigProvider,
                    player.requestQueueProvider, audioInfoProvider, requestConfigProvider, boundSourceScopeProvider));
            streamSettingsProvider = tf.b_2.provider(StreamSettingsFactory.create());
            streamCacheProvider = tf.b_2.provider(StreamCacheFactory.create(sourceStorageProvider, player.exoPlayerProvider,
                    streamSettingsProvider));
            liveStateProvider = tf.b_2.provider(LiveStateFactory.create(sourceIdProvider, sourceStoreProvider, boundSourceScopeProvider));
            exoConfigurationProvider = tf.b_2.provider(ExoConfigurationFactory.create(player.playerConfigProvider));
            // Stream source combines the audio source, capabilities, live stream, stream cache,
            // live state and ExoPlayer configuration, plus a TrackingFactory.create() result
            // passed inline and kept in no field.
            streamSourceProvider = tf.b_2.provider(StreamSourceFactory.create(sourceIdProvider, player.playerConfigProvider,
                    player.dispatcherProvider, playlist.activeSourceProvider, audioSourceProvider, streamCapabilitiesProvider,
                    liveStreamProvider, streamCacheProvider, liveStateProvider, exoConfigurationProvider, TrackingFactory.create(),
                    sourceStoreProvider, player.exoPlayerProvider));
            trackEventsProvider = tf.b_2.provider(TrackEventsFactory.create(sourceEventDispatcherProvider, sourceStoreProvider,
                    boundSourceScopeProvider));
            latencyStateProvider = tf.b_2.provider(LatencyStateFactory.create(sourceEventDispatcherProvider, sourceIdProvider,
                    sourceStoreProvider, boundSourceScopeProvider, player.exoPlayerProvider, latencyConfigProvider));
            latencyTrackerProvider = tf.b_2.provider(LatencyTrackerFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, boundSourceScopeProvider, player.exoPlayerProvider, subtitleConfigProvider));
            // Manifest chain: clock from the playlist's frame clock, refresh from clock and
            // settings, then the controller from refresh, manifest config and source storage.
            manifestClockProvider = tf.b_2.provider(ManifestClockFactory.create(playlist.frameClockProvider));
            manifestSettingsProvider = tf.b_2.provider(ManifestSettingsFactory.create());
            manifestRefreshProvider = tf.b_2.provider(ManifestRefreshFactory.create(manifestClockProvider, manifestSettingsProvider));
            manifestControllerProvider = tf.b_2.provider(ManifestControllerFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, boundSourceScopeProvider, player.exoPlayerProvider, manifestConfigProvider,
                    manifestRefreshProvider, sourceStorageProvider));
        }

        /**
         * Third stage: buffer, subtitle track, audio language, cast tracks, live edge and control,
         * licensing and event objects for tracks, audio and video, quality events, timeshift,
         * caption ads and control, DRM and subtitles. It ends with the source controller, which
         * takes these fields together with earlier ones.
         */
        private void initialize3(String sourceId, SourceScope sourceScope, SourceLiveConfig sourceLiveConfig) {
            PlayerComponent player = playerComponent;
            PlaylistComponent playlist = playlistComponent;
            sourceBufferProvider = tf.b_2.provider(SourceBufferFactory.create(sourceIdProvider, sourceStoreProvider,
                    boundSourceScopeProvider, player.exoPlayerProvider));
            subtitleTrackProvider = tf.b_2.provider(SubtitleTrackFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, boundSourceScopeProvider, player.exoPlayerProvider));
            // Audio language takes the playlist store and the player's subtitle service directly,
            // not the source store.
            audioLanguageProvider = tf.b_2.provider(AudioLanguageFactory.create(sourceIdProvider, player.playerConfigProvider,
                    playlist.playlistStoreProvider, playlist.activeSourceProvider, player.subtitleServiceProvider,
                    boundSourceScopeProvider));
            // Cast track selection uses the player's shared track selector, and cast tracks
            // combine it with the source store.
            castTrackSelectionProvider = tf.b_2.provider(CastTrackSelectionFactory.create(sourceIdProvider, sourceStoreProvider,
                    player.trackSelectorProvider));
            castTracksProvider = tf.b_2.provider(CastTracksFactory.create(sourceStoreProvider, castTrackSelectionProvider));
            liveEdgeProvider = tf.b_2.provider(LiveEdgeFactory.create(sourceIdProvider, sourceStoreProvider));
            liveControlProvider = tf.b_2.provider(LiveControlFactory.create(sourceIdProvider, sourceStoreProvider,
                    liveSelectionProvider, player.exoPlayerProvider));
            trackLicensingProvider = tf.b_2.provider(TrackLicensingFactory.create(sourceStoreProvider, boundSourceScopeProvider,
                    player.licensingProvider, sourceEventDispatcherProvider));
            audioTrackEventsProvider = tf.b_2.provider(AudioTrackEventsFactory.create(sourceEventDispatcherProvider, sourceStoreProvider,
                    boundSourceScopeProvider));
            audioTrackLicensingProvider = tf.b_2.provider(AudioTrackLicensingFactory.create(sourceStoreProvider, boundSourceScopeProvider,
                    player.licensingProvider, sourceEventDispatcherProvider));
            audioTrackListProvider = tf.b_2.provider(AudioTrackListFactory.create(sourceIdProvider, sourceStoreProvider,
                    sourceEventDispatcherProvider));
            videoEventsProvider = tf.b_2.provider(VideoEventsFactory.create(sourceEventDispatcherProvider, sourceStoreProvider,
                    boundSourceScopeProvider));
            videoStateProvider = tf.b_2.provider(VideoStateFactory.create(sourceEventDispatcherProvider, sourceStoreProvider,
                    boundSourceScopeProvider));
            videoLicensingProvider = tf.b_2.provider(VideoLicensingFactory.create(sourceStoreProvider, player.licensingProvider,
                    sourceEventDispatcherProvider));
            qualityEventsProvider = tf.b_2.provider(QualityEventsFactory.create(sourceIdProvider, sourceStoreProvider,
                    sourceEventDispatcherProvider));
            liveTimeshiftProvider = tf.b_2.provider(LiveTimeshiftFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    playlist.activeSourceProvider, sourceStoreProvider, boundSourceScopeProvider, player.exoPlayerProvider));
            // Caption ads are built from the playlist's ad manager and fed only to the caption
            // controller.
            captionAdsProvider = tf.b_2.provider(CaptionAdsFactory.create(playlist.adManagerProvider));
            captionControllerProvider = tf.b_2.provider(CaptionControllerFactory.create(sourceIdProvider, sourceEventDispatcherProvider,
                    sourceStoreProvider, player.exoPlayerProvider, player.playerConfigProvider, captionAdsProvider));
            sourceDrmProvider = tf.b_2.provider(SourceDrmFactory.create(sourceEventDispatcherProvider, sourceStoreProvider,
                    boundSourceScopeProvider));
            subtitleControllerProvider = tf.b_2.provider(SubtitleControllerFactory.create(sourceIdProvider, sourceStoreProvider,
                    boundSourceScopeProvider, player.exoPlayerProvider, player.subtitleServiceProvider, playlist.activeSourceProvider,
                    sourceEventDispatcherProvider));
            // Takes thirty-five fields from all three stages and both parents, including the audio
            // source, frame extractor, stream source, manifest controller, live, caption and
            // subtitle controllers. Every one must be assigned before this line; sourceController
            // returns what this field supplies.
            sourceControllerProvider = tf.b_2.provider(SourceControllerFactory.create(player.exoPlayerProvider, sourceStoreProvider,
                    playlist.playlistMetadataProvider, sourceLoadingStateProvider, audioSourceProvider, frameExtractorProvider,
                    sourceSettingsProvider, streamSourceProvider, trackEventsProvider, latencyStateProvider, latencyTrackerProvider,
                    manifestControllerProvider, sourceBufferProvider, subtitleTrackProvider, audioLanguageProvider, audioInfoProvider,
                    castTracksProvider, liveStateProvider, liveEdgeProvider, liveControlProvider, trackLicensingProvider,
                    audioTrackEventsProvider, audioTrackLicensingProvider, audioTrackListProvider, videoSettingsProvider,
                    videoEventsProvider, videoStateProvider, videoLicensingProvider, qualityEventsProvider, sourceStorageProvider,
                    liveTimeshiftProvider, sourceLiveConfigProvider, captionControllerProvider, sourceDrmProvider,
                    subtitleControllerProvider));
        }
    }

    /**
     * Per-ad-session graph built by AdComponentFactory. It has one stage and reads both parents:
     * from the player the ad container, clock, scope and config, and from the playlist the ad
     * players, store, dispatcher, queue and active source. Its accessor returns what
     * adControllerProvider supplies.
     */
    public static final class AdComponent implements AdSession {

        tf.f_2 adViewProvider;
        tf.f_2 adOverlayProvider;
        tf.f_2 adUiStateProvider;
        tf.f_2 adEventEmitterProvider;
        tf.f_2 adPlayerViewProvider;
        tf.f_2 adListenerProvider;
        tf.f_2 adDisplaySettingsProvider;
        tf.f_2 adTrackerProvider;
        tf.f_2 adPlaybackControllerProvider;
        tf.f_2 adQueueViewProvider;
        tf.f_2 adEventRelayProvider;
        tf.f_2 adControllerProvider;
        private final AdComponent adComponent = this;
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        /**
         * Parents are set before initialize because the stage reads them through local aliases.
         */
        public AdComponent(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize();
        }

        /**
         * UI state and the event emitter come before the player view, which takes both. The
         * emitter then feeds the listener, tracker, playback controller and relay. The controller
         * at the end takes seven fields built here plus the player's ad container and the
         * playlist's ad players.
         */
        private void initialize() {
            PlayerComponent player = playerComponent;
            PlaylistComponent playlist = playlistComponent;
            adViewProvider = tf.b_2.provider(AdViewFactory.create(player.contextProvider, player.adContainerProvider,
                    player.clockProvider));
            adOverlayProvider = tf.b_2.provider(AdOverlayFactory.create(player.adContainerProvider, player.playerScopeProvider,
                    playlist.adPlayersProvider));
            adUiStateProvider = tf.b_2.provider(AdUiStateFactory.create(player.playerScopeProvider));
            adEventEmitterProvider = tf.b_2.provider(AdEventEmitterFactory.create(player.playerScopeProvider));
            adPlayerViewProvider = tf.b_2.provider(AdPlayerViewFactory.create(player.adContainerProvider, player.playerScopeProvider,
                    playlist.adPlayersProvider, adUiStateProvider, adEventEmitterProvider));
            adListenerProvider = tf.b_2.provider(AdListenerFactory.create(adEventEmitterProvider));
            adDisplaySettingsProvider = tf.b_2.provider(AdDisplaySettingsFactory.create(player.playerConfigProvider));
            // Tracker combines emitter, listener and display settings, so all three precede it.
            adTrackerProvider = tf.b_2.provider(AdTrackerFactory.create(adEventEmitterProvider, adListenerProvider,
                    adDisplaySettingsProvider));
            // Takes eleven fields: the player view, overlay, emitter, listener and tracker from
            // this stage, the playlist store, dispatcher and active source, and the player's
            // scope, config and clock.
            adPlaybackControllerProvider = tf.b_2.provider(AdPlaybackControllerFactory.create(playlist.playlistStoreProvider,
                    player.playerScopeProvider, playlist.eventDispatcherProvider, player.playerConfigProvider, adPlayerViewProvider,
                    adOverlayProvider, player.clockProvider, adEventEmitterProvider, adListenerProvider, adTrackerProvider,
                    playlist.activeSourceProvider));
            adQueueViewProvider = tf.b_2.provider(AdQueueViewFactory.create(player.adContainerProvider, playlist.adQueueProvider,
                    player.clockProvider));
            adEventRelayProvider = tf.b_2.provider(AdEventRelayFactory.create(playlist.eventDispatcherProvider, adEventEmitterProvider,
                    player.playerScopeProvider));
            adControllerProvider = tf.b_2.provider(AdControllerFactory.create(player.adContainerProvider, adViewProvider,
                    adOverlayProvider, adPlayerViewProvider, adPlaybackControllerProvider, adEventEmitterProvider,
                    adQueueViewProvider, playlist.adPlayersProvider, adEventRelayProvider));
        }

        /**
         * adControllerProvider is typed tf.f_2, so its object is cast to AdController.
         */
        @Override
        public AdController adController() {
            return (AdController) adControllerProvider.get();
        }
    }

    /**
     * Holds one player and one playlist and builds a new SourceComponent per create call. Its
     * constructor is private, so instances come only from PlaylistComponent.sourceSessionFactory.
     */
    public static final class SourceComponentFactory implements SourceSession.SourceSessionFactory {
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        private SourceComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }

        /**
         * All three inputs are checked before the component is built, so a null throws
         * NullPointerException here rather than being wrapped into a source provider field.
         */
        @Override
        public SourceSession create(String sourceId, SourceScope sourceScope, SourceLiveConfig sourceLiveConfig) {
            Objects.requireNonNull(sourceId);
            Objects.requireNonNull(sourceScope);
            Objects.requireNonNull(sourceLiveConfig);
            return new SourceComponent(playerComponent, playlistComponent, sourceId, sourceScope, sourceLiveConfig);
        }
    }

    /**
     * Holds one player and one playlist. Its constructor is private and is called only from the ad
     * session supplier in PlaylistComponent.initialize2.
     */
    public static final class AdComponentFactory implements AdSession.AdSessionFactory {
        private final PlayerComponent playerComponent;
        private final PlaylistComponent playlistComponent;

        private AdComponentFactory(PlayerComponent playerComponent, PlaylistComponent playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }

        /**
         * Builds a separate AdComponent over the same player and playlist on every call, with no
         * null checks because it takes no arguments.
         */
        @Override
        public AdSession create() {
            return new AdComponent(playerComponent, playlistComponent);
        }
    }

    /**
     * Holds one player; its private constructor is called only from
     * PlayerComponent.playlistSessionFactory.
     */
    public static final class PlaylistComponentFactory implements PlaylistSession.PlaylistSessionFactory {
        private final PlayerComponent playerComponent;

        private PlaylistComponentFactory(PlayerComponent playerComponent) {
            this.playerComponent = playerComponent;
        }

        /**
         * Only the config is checked, since the player reference was fixed when this factory was
         * made. Each call builds an independent PlaylistComponent with its own store derived from
         * the shared player store.
         */
        @Override
        public PlaylistSession create(PlaylistConfig playlistConfig) {
            Objects.requireNonNull(playlistConfig);
            return new PlaylistComponent(playerComponent, playlistConfig);
        }
    }
}
