/*
 * Dagger factory for DrmSessionManagerRegistry in which get delegates to provideDrmSource, which
 * builds a new registry on every call, so no registry is shared between injections.
 */
package com.bitmovin.player.core.drm;

import dagger.internal.Factory;

public final class DrmCallbackProvider implements Factory {

    public abstract static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, so getInstance always returns this one
         * factory.
         */
        static final DrmCallbackProvider instance = new DrmCallbackProvider();
    }

    public static DrmCallbackProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static DrmSessionManagerRegistry provideDrmSource() {
        return new DrmSessionManagerRegistry();
    }

    @Override
    public DrmSessionManagerRegistry get() {
        return provideDrmSource();
    }
}
