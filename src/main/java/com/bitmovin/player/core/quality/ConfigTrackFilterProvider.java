/*
 * Creates a ConfigTrackFilter from the CacheKey returned by the held tf.f_2 object, building a new
 * filter on each get() call.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.source2.CacheKey;

public final class ConfigTrackFilterProvider implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public ConfigTrackFilter get() {
        return newInstance((CacheKey) this.provider.get());
    }

    public static ConfigTrackFilterProvider create(tf.f_2 lazy) {
        return new ConfigTrackFilterProvider(lazy);
    }

    public static ConfigTrackFilter newInstance(CacheKey cacheKey) {
        return new ConfigTrackFilter(cacheKey);
    }

    /**
     * Only stores the object; it is first queried when get() runs.
     */
    private ConfigTrackFilterProvider(tf.f_2 lazy) {
        this.provider = lazy;
    }
}
