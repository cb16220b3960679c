/*
 * Dagger factory whose get returns a new AdsManagerStore on every call. The factory itself is one
 * instance, created the first time InstanceHolder is used.
 */
package com.bitmovin.player.core.ima;

import dagger.internal.Factory;

public final class LoaderProvider implements Factory {
    public static LoaderProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static AdsManagerStore newLoader() {
        return new AdsManagerStore();
    }

    @Override
    public AdsManagerStore get() {
        return newLoader();
    }

    public abstract static class InstanceHolder {
        static final LoaderProvider INSTANCE = new LoaderProvider();
    }
}
