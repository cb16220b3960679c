/*
 * Dagger factory whose get builds a new ImaComponentFactory on every call. The factory itself is a
 * single instance, created by the JVM the first time InstanceHolder is used.
 */
package com.bitmovin.player.core.ima;

import dagger.internal.Factory;

public final class CompanionSlotFactoryProvider implements Factory {
    public static CompanionSlotFactoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Needs no inputs, so get and direct callers share this path.
     */
    public static ImaComponentFactory newFactory() {
        return new ImaComponentFactory();
    }

    @Override
    public ImaComponentFactory get() {
        return newFactory();
    }

    public abstract static class InstanceHolder {
        static final CompanionSlotFactoryProvider INSTANCE = new CompanionSlotFactoryProvider();
    }
}
