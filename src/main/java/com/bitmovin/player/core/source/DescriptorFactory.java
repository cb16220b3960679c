/*
 * Supplies a new CompositeLoaderFactory on each get() call, built from the CacheKey the stored
 * supplier returns at that moment. create(tf.f_2) only wraps the supplier, and create(CacheKey)
 * builds the loader factory directly.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.player.core.source2.CacheKey;

public final class DescriptorFactory implements tf.c_2 {
    private final tf.f_2 sourceProvider;

    private DescriptorFactory(final tf.f_2 sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public CompositeLoaderFactory get() {
        return create((CacheKey) this.sourceProvider.get());
    }

    public static DescriptorFactory create(final tf.f_2 sourceProvider) {
        return new DescriptorFactory(sourceProvider);
    }

    public static CompositeLoaderFactory create(final CacheKey scopedId) {
        return new CompositeLoaderFactory(scopedId);
    }
}
