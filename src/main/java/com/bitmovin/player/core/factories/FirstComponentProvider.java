/*
 * Dagger factory that exposes the AdPlaybackManager held by a ModuleProvider: get delegates to
 * provideFirstComponent, which returns moduleProvider.getSessionStore() unchanged and without a
 * null check. Each get calls the module again.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdPlaybackManager;

import dagger.internal.Factory;

public final class FirstComponentProvider implements Factory {
    private final ModuleProvider module;

    @Override
    public AdPlaybackManager get() {
        return provideFirstComponent(this.module);
    }

    public static FirstComponentProvider create(ModuleProvider moduleProvider) {
        return new FirstComponentProvider(moduleProvider);
    }

    private FirstComponentProvider(ModuleProvider moduleProvider) {
        this.module = moduleProvider;
    }

    public static AdPlaybackManager provideFirstComponent(ModuleProvider moduleProvider) {
        return moduleProvider.getSessionStore();
    }
}
