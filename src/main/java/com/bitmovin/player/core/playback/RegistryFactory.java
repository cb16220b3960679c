/*
 * Builds PlayerStore objects: get casts the first stored source to SourceRegistry and the second
 * to VolumeBufferStore. newInstance constructs the store from them in that order.
 */
package com.bitmovin.player.core.playback;

public final class RegistryFactory implements tf.c_2 {

    private final tf.f_2 sourceRegistryProvider;

    private final tf.f_2 volumeBufferStoreProvider;

    /**
     * Reads both sources anew on each call and returns a distinct PlayerStore.
     */
    @Override
    public PlayerStore get() {
        return newInstance((SourceRegistry) this.sourceRegistryProvider.get(), (VolumeBufferStore) this.volumeBufferStoreProvider.get());
    }

    public static RegistryFactory create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new RegistryFactory(lazy, lazy2);
    }

    public static PlayerStore newInstance(SourceRegistry sourceRegistry, VolumeBufferStore volumeBufferStore) {
        return new PlayerStore(sourceRegistry, volumeBufferStore);
    }

    private RegistryFactory(tf.f_2 lazy, tf.f_2 lazy2) {
        this.sourceRegistryProvider = lazy;
        this.volumeBufferStoreProvider = lazy2;
    }
}
