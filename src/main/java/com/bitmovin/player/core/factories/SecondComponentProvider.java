/*
 * Dagger factory that exposes the VolumeController held by a ModuleProvider: get delegates to
 * provideSecondComponent, which returns moduleProvider.getTrackStore() unchanged and without a
 * null check, querying the module again on each call.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.VolumeController;

import dagger.internal.Factory;

public final class SecondComponentProvider implements Factory {
    private final ModuleProvider module;

    @Override
    public VolumeController get() {
        return provideSecondComponent(this.module);
    }

    public static SecondComponentProvider create(ModuleProvider moduleProvider) {
        return new SecondComponentProvider(moduleProvider);
    }

    private SecondComponentProvider(ModuleProvider moduleProvider) {
        this.module = moduleProvider;
    }

    public static VolumeController provideSecondComponent(ModuleProvider moduleProvider) {
        return moduleProvider.getTrackStore();
    }
}
