/*
 * Dagger factory that builds a new AdStateNotifier on every get, using a PlaybackState, a
 * PlayerScope2 and a PlayerConfig taken from three providers. create wraps the providers, while
 * newInstance builds directly from ready objects. No notifier is cached here.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsAdapterProvider implements Factory {

    /**
     * Yields the PlaybackState argument, whatever its name suggests.
     */
    private final Provider managerProvider;

    /**
     * Yields the PlayerScope2 argument.
     */
    private final Provider sourceProvider;

    private final Provider configProvider;

    @Override
    public AdStateNotifier get() {
        // Each provider is queried again on every call, and a wrong value type fails here with
        // ClassCastException.
        return newInstance((PlaybackState) managerProvider.get(), (PlayerScope2) sourceProvider.get(),
                (PlayerConfig) configProvider.get());
    }

    public static AdsAdapterProvider create(Provider managerProvider, Provider sourceProvider, Provider configProvider) {
        return new AdsAdapterProvider(managerProvider, sourceProvider, configProvider);
    }

    public static AdStateNotifier newInstance(PlaybackState playbackState, PlayerScope2 playerScope2, PlayerConfig playerConfig) {
        return new AdStateNotifier(playbackState, playerScope2, playerConfig);
    }

    /**
     * Private, so instances come only from create.
     */
    private AdsAdapterProvider(Provider managerProvider, Provider sourceProvider, Provider configProvider) {
        this.managerProvider = managerProvider;
        this.sourceProvider = sourceProvider;
        this.configProvider = configProvider;
    }
}
