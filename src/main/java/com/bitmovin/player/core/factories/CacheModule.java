/*
 * Supplies the AdsProvider that CacheProvider reads; provideCache returns null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ima.AdsProvider;

public final class CacheModule {
    public final AdsProvider provideCache() {
        return null;
    }
}
