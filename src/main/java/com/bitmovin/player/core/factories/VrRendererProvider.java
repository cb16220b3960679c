/*
 * Singleton Dagger factory for VrRenderer; each get returns whatever
 * VrRendererFactory.Companion.createVrRenderer returns, with no null check or caching here.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.api.vr.VrRenderer;

import dagger.internal.Factory;

public final class VrRendererProvider implements Factory {

    public abstract static class SingletonHolder {
        /**
         * Built once, when getInstance first touches SingletonHolder.
         */
        static final VrRendererProvider instance = new VrRendererProvider();
    }

    public static VrRendererProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static VrRenderer provideVrRenderer() {
        return VrRendererFactory.Companion.createVrRenderer();
    }

    @Override
    public VrRenderer get() {
        return provideVrRenderer();
    }
}
