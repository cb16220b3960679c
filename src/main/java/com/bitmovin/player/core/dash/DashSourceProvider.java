/*
 * Each get() builds a new ClockSyncTimeSource from the ConfigService read through the wrapped
 * source; the private constructor means instances come only from the static create(provider).
 */
package com.bitmovin.player.core.dash;

import com.bitmovin.player.core.timer.ConfigService;

public final class DashSourceProvider implements tf.c_2 {
    private final tf.f_2 source;

    @Override
    public ClockSyncTimeSource get() {
        return create((ConfigService) this.source.get());
    }

    private DashSourceProvider(tf.f_2 provider) {
        this.source = provider;
    }

    public static DashSourceProvider create(tf.f_2 provider) {
        return new DashSourceProvider(provider);
    }

    public static ClockSyncTimeSource create(ConfigService configService) {
        return new ClockSyncTimeSource(configService);
    }
}
