/*
 * Supplies the CacheHandle that TrackingProvider reads; provideTracking returns null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.impression.CacheHandle;

public final class TrackingModule {
    public final CacheHandle provideTracking() {
        return null;
    }
}
