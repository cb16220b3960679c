/*
 * Derives an InternalAdConfig from the PlayerConfig through
 * AdConfigFactory.Companion.createInternalAdConfig. get() resolves the config from its provider
 * and calls providePlayerStore. The result has the type FiveInputStoreFactory takes as its third
 * input.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.InternalAdConfig;

public final class PlayerStoreFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public InternalAdConfig get() {
        return providePlayerStore((PlayerConfig) this.provider.get());
    }

    public static PlayerStoreFactory create(tf.Provider lazy) {
        return new PlayerStoreFactory(lazy);
    }

    public static InternalAdConfig providePlayerStore(PlayerConfig playerConfig) {
        return (InternalAdConfig) tf.Preconditions.checkNotNullFromProvides(AdConfigFactory.Companion.createInternalAdConfig(playerConfig));
    }

    private PlayerStoreFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
