/*
 * Builds an ImaAdsController2 from five inputs: Context, PlayerEventSource, InternalAdConfig,
 * ImaComponentFactory and PlayerConfig. Each input is resolved from a provider only when get()
 * runs. get() passes them to provideFiveInputStore, which forwards them unchanged to
 * AdManagerFactory.Companion.createImaAdsController2 and returns the result of
 * checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.InternalAdConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.ima.ImaAdsController2;
import com.bitmovin.player.core.ima.ImaComponentFactory;

public final class FiveInputStoreFactory implements tf.Factory {
    private final tf.Provider configProvider;
    private final tf.Provider contextProvider;
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;
    private final tf.Provider thirdProvider;

    @Override
    public ImaAdsController2 get() {
        // Providers are resolved left to right, Context first and PlayerConfig last, so any work a
        // provider does happens in that order.
        return provideFiveInputStore((Context) this.contextProvider.get(), (PlayerEventSource) this.firstProvider.get(), (InternalAdConfig) this.secondProvider.get(), (ImaComponentFactory) this.thirdProvider.get(), (PlayerConfig) this.configProvider.get());
    }

    /**
     * The arguments map in order to Context, PlayerEventSource, InternalAdConfig,
     * ImaComponentFactory and PlayerConfig. The PlayerConfig provider comes last here even though
     * its field is declared first.
     */
    public static FiveInputStoreFactory create(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3, tf.Provider lazy4, tf.Provider lazy5) {
        return new FiveInputStoreFactory(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static ImaAdsController2 provideFiveInputStore(Context context, PlayerEventSource playerEventSource, InternalAdConfig internalAdConfig, ImaComponentFactory imaComponentFactory, PlayerConfig playerConfig) {
        return (ImaAdsController2) tf.Preconditions.checkNotNullFromProvides(AdManagerFactory.Companion.createImaAdsController2(context, playerEventSource, internalAdConfig, imaComponentFactory, playerConfig));
    }

    private FiveInputStoreFactory(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3, tf.Provider lazy4, tf.Provider lazy5) {
        this.contextProvider = lazy;
        this.firstProvider = lazy2;
        this.secondProvider = lazy3;
        this.thirdProvider = lazy4;
        this.configProvider = lazy5;
    }
}
