/*
 * Builds SourceScopedBufferApi objects from a SourceProvider and a BufferApi, each obtained by
 * calling get() on a held tf.f_2 object, and constructs a new instance on every get() call.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.api.buffer.BufferApi;
import com.bitmovin.player.core.source2.SourceProvider;

public final class BufferApiProvider implements tf.c_2 {
    private final tf.f_2 bufferApiProvider;
    private final tf.f_2 provider;

    @Override
    public SourceScopedBufferApi get() {
        // provider yields the SourceProvider and bufferApiProvider the BufferApi; if a held object
        // yields another type, its cast throws ClassCastException.
        return newInstance((SourceProvider) this.provider.get(), (BufferApi) this.bufferApiProvider.get());
    }

    public static BufferApiProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new BufferApiProvider(lazy, lazy2);
    }

    public static SourceScopedBufferApi newInstance(SourceProvider sourceProvider, BufferApi bufferApi) {
        return new SourceScopedBufferApi(sourceProvider, bufferApi);
    }

    private BufferApiProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.provider = lazy;
        this.bufferApiProvider = lazy2;
    }
}
