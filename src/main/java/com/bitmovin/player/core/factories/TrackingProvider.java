/*
 * Each get() call forwards to TrackingModule.provideTracking and returns that CacheHandle.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.impression.CacheHandle;

import tf.c_2;

public final class TrackingProvider implements c_2 {
    private final TrackingModule module;

    @Override
    public CacheHandle get() {
        return provideTracking(this.module);
    }

    public static TrackingProvider create(TrackingModule trackingModule) {
        return new TrackingProvider(trackingModule);
    }

    private TrackingProvider(TrackingModule trackingModule) {
        this.module = trackingModule;
    }

    public static CacheHandle provideTracking(TrackingModule trackingModule) {
        // The result is neither cached nor null-checked, so a null from the module reaches the
        // caller.
        return trackingModule.provideTracking();
    }
}
