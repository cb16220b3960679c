/*
 * Each get() call forwards to CacheModule.provideCache and returns the result unchecked.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ima.AdsProvider;

import tf.c_2;

public final class CacheProvider implements c_2 {
    private final CacheModule module;

    /**
     * The AdsProvider returned here is the one in the ima package, not the factories class of the
     * same name.
     */
    @Override
    public AdsProvider get() {
        return provideCache(this.module);
    }

    public static CacheProvider create(CacheModule cacheModule) {
        return new CacheProvider(cacheModule);
    }

    private CacheProvider(CacheModule cacheModule) {
        this.module = cacheModule;
    }

    public static AdsProvider provideCache(CacheModule cacheModule) {
        return cacheModule.provideCache();
    }
}
