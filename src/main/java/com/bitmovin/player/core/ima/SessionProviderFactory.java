/*
 * Dagger factory that builds a new ImaAdBreakMonitor on every get, from a PlayerScope2, a
 * PlayerEventSource and an AdsManagerHolder taken from three providers. create wraps the
 * providers, and newInstance builds from ready objects.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.scope.PlayerScope2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SessionProviderFactory implements Factory {

    /**
     * Yields the PlayerScope2.
     */
    private final Provider sourceProvider;

    /**
     * Yields the PlayerEventSource, whatever its name suggests.
     */
    private final Provider loaderProvider;

    /**
     * Yields the AdsManagerHolder.
     */
    private final Provider settingsProvider;

    @Override
    public ImaAdBreakMonitor get() {
        // Providers are queried on each call, and a mis-bound provider fails here with
        // ClassCastException.
        return newInstance((PlayerScope2) sourceProvider.get(), (PlayerEventSource) loaderProvider.get(), (AdsManagerHolder) settingsProvider.get());
    }

    public static SessionProviderFactory create(Provider sourceProvider, Provider loaderProvider, Provider settingsProvider) {
        return new SessionProviderFactory(sourceProvider, loaderProvider, settingsProvider);
    }

    public static ImaAdBreakMonitor newInstance(PlayerScope2 playerScope2, PlayerEventSource playerEventSource, AdsManagerHolder adsManagerHolder) {
        return new ImaAdBreakMonitor(playerScope2, playerEventSource, adsManagerHolder);
    }

    private SessionProviderFactory(Provider sourceProvider, Provider loaderProvider, Provider settingsProvider) {
        this.sourceProvider = sourceProvider;
        this.loaderProvider = loaderProvider;
        this.settingsProvider = settingsProvider;
    }
}
