/*
 * Dagger factory that builds a new system clock source on each get. The factory itself is one
 * shared instance, created when getInstance first touches the holder class.
 */
package com.bitmovin.player.core.util;

import dagger.internal.Factory;

public final class ClockSourceProvider implements Factory {

    public abstract static class ClockSourceProviderHolder {

        static final ClockSourceProvider INSTANCE = new ClockSourceProvider();
    }

    public static ClockSourceProvider getInstance() {
        return ClockSourceProviderHolder.INSTANCE;
    }

    public static SystemClockSource newClockSource() {
        return new SystemClockSource();
    }

    @Override
    public SystemClockSource get() {
        return newClockSource();
    }
}
