/*
 * Produces AdvertisingManager objects from five stored fields. get() resolves each field with
 * get() and casts the results to PlayerEventSource, ComponentFactory, AdComponentFactory,
 * AdsProvider and AdBreakLoader. It passes them to createInstance, which constructs a new manager
 * per call.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.ads3.AdComponentFactory;
import com.bitmovin.player.core.interstitial.AdBreakLoader;
import com.bitmovin.player.core.adplayback.ComponentFactory;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.ima.AdsProvider;

public final class AdSchedulerFactory implements tf.c_2 {
    private final tf.f_2 adBreakLoader;
    private final tf.f_2 adComponentFactory;
    private final tf.f_2 adsProvider;
    private final tf.f_2 componentFactory;
    private final tf.f_2 playerEventSource;

    /**
     * The mapping is lazy to playerEventSource, lazy2 to componentFactory, lazy3 to
     * adComponentFactory, lazy4 to adsProvider and lazy5 to adBreakLoader, the order
     * createInstance takes. All parameters share one type, so swaps compile.
     */
    private AdSchedulerFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        this.playerEventSource = lazy;
        this.componentFactory = lazy2;
        this.adComponentFactory = lazy3;
        this.adsProvider = lazy4;
        this.adBreakLoader = lazy5;
    }

    public static AdSchedulerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        return new AdSchedulerFactory(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static AdvertisingManager createInstance(PlayerEventSource playerEventSource2, ComponentFactory componentFactory2, AdComponentFactory adComponentFactory2, AdsProvider adsProvider2, AdBreakLoader adBreakLoader2) {
        return new AdvertisingManager(playerEventSource2, componentFactory2, adComponentFactory2, adsProvider2, adBreakLoader2);
    }

    @Override
    public AdvertisingManager get() {
        return createInstance((PlayerEventSource) this.playerEventSource.get(), (ComponentFactory) this.componentFactory.get(), (AdComponentFactory) this.adComponentFactory.get(), (AdsProvider) this.adsProvider.get(), (AdBreakLoader) this.adBreakLoader.get());
    }
}
