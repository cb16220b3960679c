/*
 * Creates a GatedBufferLevelProvider that pairs a MediaState with a LocalBufferLevelProvider. Both
 * come from get() on the held tf.f_2 objects, and a new instance is built on each call.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.playback.MediaState;

public final class PairProvider implements tf.c_2 {
    private final tf.f_2 firstProvider;
    private final tf.f_2 secondProvider;

    @Override
    public GatedBufferLevelProvider get() {
        // firstProvider must yield the MediaState and secondProvider the LocalBufferLevelProvider,
        // matching the order passed to create.
        return newInstance((MediaState) this.firstProvider.get(), (LocalBufferLevelProvider) this.secondProvider.get());
    }

    public static PairProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new PairProvider(lazy, lazy2);
    }

    public static GatedBufferLevelProvider newInstance(MediaState mediaState, LocalBufferLevelProvider localBufferLevelProvider) {
        return new GatedBufferLevelProvider(mediaState, localBufferLevelProvider);
    }

    private PairProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
    }
}
