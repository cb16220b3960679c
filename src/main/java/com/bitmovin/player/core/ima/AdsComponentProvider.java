/*
 * Dagger factory that assembles a new ImaAdsComponentsFactory on every get from sixteen providers.
 * The field names do not match what the fields yield, so the cast in get is the real mapping,
 * noted on each field below. The argument order in get, newInstance and the
 * ImaAdsComponentsFactory constructor must stay aligned, because several arguments are only told
 * apart by type at the casts.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.AdContainer;
import com.bitmovin.player.core.ads2.InternalAdConfig;
import com.bitmovin.player.core.deficiency.PlayerErrorSender;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.live.LiveTimeSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaybackService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsComponentProvider implements Factory {

    /**
     * Yields the ImaComponentFactory.
     */
    private final Provider companionSlotFactory;

    /**
     * Yields the PlayerScope2.
     */
    private final Provider sourceProvider;

    /**
     * Yields the PlaybackState.
     */
    private final Provider managerProvider;

    /**
     * Yields the PlayerEventSource.
     */
    private final Provider loaderProvider;

    /**
     * Yields the PlayerErrorSender.
     */
    private final Provider streamProvider;

    /**
     * Yields the PlayerConfig.
     */
    private final Provider configProvider;

    /**
     * Yields the InternalAdConfig.
     */
    private final Provider eventsProvider;

    /**
     * Yields the LatencySynchronizer.
     */
    private final Provider trackerProvider;

    /**
     * Yields the LiveTimeSource.
     */
    private final Provider adapterProvider;

    /**
     * Yields the PlaybackService.
     */
    private final Provider settingsProvider;

    /**
     * Yields the AdContainer.
     */
    private final Provider sessionProvider;

    /**
     * Yields the AdsManagerHolder.
     */
    private final Provider statusProvider;

    /**
     * Yields the AdsEventListener.
     */
    private final Provider listenerProvider;

    /**
     * Yields the AdsManagerController.
     */
    private final Provider adsProvider;

    /**
     * Yields the AdStateNotifier.
     */
    private final Provider sessionFactory;

    /**
     * Yields the ImaAdsController2.
     */
    private final Provider controllerProvider;

    @Override
    public ImaAdsComponentsFactory get() {
        // Every provider is queried on each call, in field order, and each value is cast. A
        // provider bound to the wrong type throws ClassCastException here instead of at injection
        // time.
        return newInstance((ImaComponentFactory) companionSlotFactory.get(), (PlayerScope2) sourceProvider.get(), (PlaybackState) managerProvider.get(),
                (PlayerEventSource) loaderProvider.get(), (PlayerErrorSender) streamProvider.get(),
                (PlayerConfig) configProvider.get(), (InternalAdConfig) eventsProvider.get(), (LatencySynchronizer) trackerProvider.get(),
                (LiveTimeSource) adapterProvider.get(), (PlaybackService) settingsProvider.get(), (AdContainer) sessionProvider.get(),
                (AdsManagerHolder) statusProvider.get(), (AdsEventListener) listenerProvider.get(), (AdsManagerController) adsProvider.get(), (AdStateNotifier) sessionFactory.get(), (ImaAdsController2) controllerProvider.get());
    }

    /**
     * Parameters follow the same positional order as the fields, so swapping two providers in a
     * call compiles but breaks the casts in get.
     */
    public static AdsComponentProvider create(Provider companionSlotFactory, Provider sourceProvider, Provider managerProvider, Provider loaderProvider, Provider streamProvider, Provider configProvider, Provider eventsProvider, Provider trackerProvider,
            Provider adapterProvider, Provider settingsProvider, Provider sessionProvider, Provider statusProvider, Provider listenerProvider, Provider adsProvider, Provider sessionFactory, Provider controllerProvider) {
        return new AdsComponentProvider(companionSlotFactory, sourceProvider, managerProvider, loaderProvider, streamProvider, configProvider, eventsProvider, trackerProvider, adapterProvider, settingsProvider, sessionProvider, statusProvider, listenerProvider, adsProvider, sessionFactory, controllerProvider);
    }

    /**
     * Builds without providers, for callers that already hold the sixteen dependencies.
     */
    public static ImaAdsComponentsFactory newInstance(ImaComponentFactory imaComponentFactory, PlayerScope2 playerScope2, PlaybackState playbackState,
            PlayerEventSource playerEventSource, PlayerErrorSender playerErrorSender, PlayerConfig playerConfig, InternalAdConfig internalAdConfig,
            LatencySynchronizer latencySynchronizer, LiveTimeSource liveTimeSource, PlaybackService playbackService,
            AdContainer adContainer, AdsManagerHolder adsManagerHolder, AdsEventListener adsEventListener, AdsManagerController adsManagerController, AdStateNotifier adStateNotifier, ImaAdsController2 imaAdsController2) {
        return new ImaAdsComponentsFactory(imaComponentFactory, playerScope2, playbackState, playerEventSource, playerErrorSender, playerConfig, internalAdConfig, latencySynchronizer, liveTimeSource, playbackService, adContainer, adsManagerHolder, adsEventListener, adsManagerController, adStateNotifier, imaAdsController2);
    }

    private AdsComponentProvider(Provider companionSlotFactory, Provider sourceProvider, Provider managerProvider, Provider loaderProvider, Provider streamProvider, Provider configProvider, Provider eventsProvider, Provider trackerProvider, Provider adapterProvider, Provider settingsProvider,
            Provider sessionProvider, Provider statusProvider, Provider listenerProvider, Provider adsProvider, Provider sessionFactory, Provider controllerProvider) {
        this.companionSlotFactory = companionSlotFactory;
        this.sourceProvider = sourceProvider;
        this.managerProvider = managerProvider;
        this.loaderProvider = loaderProvider;
        this.streamProvider = streamProvider;
        this.configProvider = configProvider;
        this.eventsProvider = eventsProvider;
        this.trackerProvider = trackerProvider;
        this.adapterProvider = adapterProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.statusProvider = statusProvider;
        this.listenerProvider = listenerProvider;
        this.adsProvider = adsProvider;
        this.sessionFactory = sessionFactory;
        this.controllerProvider = controllerProvider;
    }
}
