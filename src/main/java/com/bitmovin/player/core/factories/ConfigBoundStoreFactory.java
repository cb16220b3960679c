/*
 * Builds an AdSeekFilter from the PlayerConfig. get() reads the config from its provider and
 * delegates to provideConfigBoundStore, which calls
 * AdComponentsFactory.Companion.createAdSeekFilter and returns its result after
 * checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.AdSeekFilter;

public final class ConfigBoundStoreFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public AdSeekFilter get() {
        // The provider's value is cast to PlayerConfig, so a provider of another type fails here
        // with ClassCastException.
        return provideConfigBoundStore((PlayerConfig) this.provider.get());
    }

    public static ConfigBoundStoreFactory create(tf.Provider lazy) {
        return new ConfigBoundStoreFactory(lazy);
    }

    public static AdSeekFilter provideConfigBoundStore(PlayerConfig playerConfig) {
        return (AdSeekFilter) tf.Preconditions.checkNotNullFromProvides(AdComponentsFactory.Companion.createAdSeekFilter(playerConfig));
    }

    private ConfigBoundStoreFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
