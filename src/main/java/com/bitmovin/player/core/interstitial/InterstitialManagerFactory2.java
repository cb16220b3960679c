/*
 * Builds an InterstitialManagerFactory from six dependencies, each held in its own f_2. The static
 * create method stores the six, and get() reads them all and hands them to newInstance.
 * newInstance passes them positionally to the InterstitialManagerFactory constructor. Several
 * field names do not match their types, so go by the declared types.
 */
package com.bitmovin.player.core.interstitial;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.ads3.AdBreakEventHandler;
import com.bitmovin.player.core.scope.PlayerScope2;

import tf.c_2;
import tf.f_2;

public final class InterstitialManagerFactory2 implements c_2<InterstitialManagerFactory> {

    /**
     * Despite the names, sourceProvider supplies a PlayerScope2, adBreakStore a
     * LatencySynchronizer, and clockProvider an AdBreakEventHandler.
     */
    private final f_2<PlayerScope2> sourceProvider;
    private final f_2<LatencySynchronizer> adBreakStore;
    private final f_2<PlayerEventSource> eventEmitter;
    private final f_2<AssetListLoader> assetListLoader;
    private final f_2<PlayerConfig> config;


    private final f_2<AdBreakEventHandler> clockProvider;

    @Override
    public InterstitialManagerFactory get() {
        // Reads every dependency on each call and always constructs a new
        // InterstitialManagerFactory.
        return newInstance(
                sourceProvider.get(),
                adBreakStore.get(),
                eventEmitter.get(),
                assetListLoader.get(),
                config.get(),
                clockProvider.get()
        );
    }

    public static InterstitialManagerFactory2 create(
            f_2<PlayerScope2> sourceProvider,
            f_2<LatencySynchronizer> adBreakStore,
            f_2<PlayerEventSource> eventEmitter,
            f_2<AssetListLoader> assetListLoader,
            f_2<PlayerConfig> config,
            f_2<AdBreakEventHandler> clockProvider) {
        return new InterstitialManagerFactory2(sourceProvider, adBreakStore, eventEmitter, assetListLoader, config, clockProvider);
    }

    public static InterstitialManagerFactory newInstance(
            PlayerScope2 sourceProvider,
            LatencySynchronizer adBreakStore,
            PlayerEventSource eventEmitter,
            AssetListLoader assetListLoader,
            PlayerConfig config,
            AdBreakEventHandler clockProvider) {
        // The argument order must match the InterstitialManagerFactory constructor; it mirrors the
        // parameter order of create and newInstance.
        return new InterstitialManagerFactory(
                sourceProvider,
                adBreakStore,
                eventEmitter,
                assetListLoader,
                config,
                clockProvider
                );
    }

    private InterstitialManagerFactory2(
            f_2<PlayerScope2> sourceProvider,
            f_2<LatencySynchronizer> adBreakStore,
            f_2<PlayerEventSource> eventEmitter,
            f_2<AssetListLoader> assetListLoader,
            f_2<PlayerConfig> config,
            f_2<AdBreakEventHandler> clockProvider
    ) {
        this.sourceProvider = sourceProvider;
        this.adBreakStore = adBreakStore;
        this.eventEmitter = eventEmitter;
        this.assetListLoader = assetListLoader;
        this.config = config;
        this.clockProvider = clockProvider;
    }

}
