/*
 * Creates a LowBufferDetector from the SourceProvider returned by the held tf.f_2 object, building
 * a new detector on each get() call.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.source2.SourceProvider;

public final class BufferStateProvider implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public LowBufferDetector get() {
        return newInstance((SourceProvider) this.provider.get());
    }

    public static BufferStateProvider create(tf.f_2 lazy) {
        return new BufferStateProvider(lazy);
    }

    public static LowBufferDetector newInstance(SourceProvider sourceProvider) {
        return new LowBufferDetector(sourceProvider);
    }

    /**
     * Only stores the object; nothing is fetched from it until get() runs.
     */
    private BufferStateProvider(tf.f_2 lazy) {
        this.provider = lazy;
    }
}
