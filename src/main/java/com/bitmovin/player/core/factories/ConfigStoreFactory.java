/*
 * Builds a VolumeBufferStore from the PlayerConfig. get() reads the config from its provider and
 * hands it to provideConfigStore, which calls
 * StreamConfigFactory.Companion.createVolumeBufferStore and returns the result of
 * checkNotNullFromProvides.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.playback.VolumeBufferStore;

public final class ConfigStoreFactory implements tf.Factory {
    private final tf.Provider provider;

    @Override
    public VolumeBufferStore get() {
        // The provider is called on every get(), and no VolumeBufferStore is kept in this class.
        return provideConfigStore((PlayerConfig) this.provider.get());
    }

    public static ConfigStoreFactory create(tf.Provider lazy) {
        return new ConfigStoreFactory(lazy);
    }

    public static VolumeBufferStore provideConfigStore(PlayerConfig playerConfig) {
        return (VolumeBufferStore) tf.Preconditions.checkNotNullFromProvides(StreamConfigFactory.Companion.createVolumeBufferStore(playerConfig));
    }

    private ConfigStoreFactory(tf.Provider lazy) {
        this.provider = lazy;
    }
}
