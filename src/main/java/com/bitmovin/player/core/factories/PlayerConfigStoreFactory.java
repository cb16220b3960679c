/*
 * Derives an InternalMacroConfig from the PlayerConfig by calling
 * AdTrackingFactory.Companion.createMacroValueProviders. get() resolves the config each time and
 * delegates to the static provideConfigStore.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads3.InternalMacroConfig;

public final class PlayerConfigStoreFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public InternalMacroConfig get() {
        // ConfigStoreFactory also has a static provideConfigStore, but it returns a different
        // type, so qualify calls with the class name.
        return provideConfigStore((PlayerConfig) this.provider.get());
    }

    public static PlayerConfigStoreFactory create(tf.Provider lazy) {
        return new PlayerConfigStoreFactory(lazy);
    }

    public static InternalMacroConfig provideConfigStore(PlayerConfig playerConfig) {
        return (InternalMacroConfig) tf.Preconditions.checkNotNullFromProvides(AdTrackingFactory.Companion.createMacroValueProviders(playerConfig));
    }

    private PlayerConfigStoreFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
