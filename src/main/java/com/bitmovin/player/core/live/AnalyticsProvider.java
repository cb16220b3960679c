/*
 * Builds a new TargetSynchronizer on every get() call and pulls its LowBufferDetector from the
 * wrapped f_2 each time. create is the only way to construct one, and createInstance skips the f_2
 * when a detector is already at hand.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.buffer.LowBufferDetector;

import tf.c_2;
import tf.f_2;

public final class AnalyticsProvider implements c_2 {
    private final f_2 provider;

    @Override
    public TargetSynchronizer get() {
        return createInstance((LowBufferDetector) this.provider.get());
    }

    public static AnalyticsProvider create(f_2 provider) {
        return new AnalyticsProvider(provider);
    }

    public static TargetSynchronizer createInstance(LowBufferDetector lowBufferDetector) {
        return new TargetSynchronizer(lowBufferDetector);
    }

    private AnalyticsProvider(f_2 provider) {
        this.provider = provider;
    }
}
