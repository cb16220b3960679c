/*
 * Creates a StoreBackedBufferApi around the PlayerState2 returned by the held tf.f_2 object,
 * constructing a new instance on each get() call.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.playback.PlayerState2;

public final class StoreBackedBufferApiProvider implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public StoreBackedBufferApi get() {
        return newInstance((PlayerState2) this.provider.get());
    }

    public static StoreBackedBufferApiProvider create(tf.f_2 lazy) {
        return new StoreBackedBufferApiProvider(lazy);
    }

    public static StoreBackedBufferApi newInstance(PlayerState2 playerState2) {
        return new StoreBackedBufferApi(playerState2);
    }

    private StoreBackedBufferApiProvider(tf.f_2 lazy) {
        this.provider = lazy;
    }
}
