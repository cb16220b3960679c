/*
 * Dagger factory that supplies the AdContainer from a PlayerModule2: get calls provideFirst, which
 * returns the module's provideFirst result unchanged, with no null check and no caching between
 * calls.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdContainer;

import dagger.internal.Factory;

public final class FirstModuleProvider implements Factory {
    private final PlayerModule2 module;

    @Override
    public AdContainer get() {
        return provideFirst(this.module);
    }

    public static FirstModuleProvider create(PlayerModule2 playerModule2) {
        return new FirstModuleProvider(playerModule2);
    }

    private FirstModuleProvider(PlayerModule2 playerModule2) {
        this.module = playerModule2;
    }

    public static AdContainer provideFirst(PlayerModule2 playerModule2) {
        return playerModule2.provideFirst();
    }
}
