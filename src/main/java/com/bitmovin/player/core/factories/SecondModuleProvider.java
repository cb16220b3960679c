/*
 * Dagger factory that supplies the AdBreakScheduler from a PlayerModule2: get calls provideSecond,
 * which returns the module's provideSecond result unchanged, with no null check and no caching
 * between calls.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.ads2.AdBreakScheduler;

import dagger.internal.Factory;

public final class SecondModuleProvider implements Factory {
    private final PlayerModule2 module;

    @Override
    public AdBreakScheduler get() {
        return provideSecond(this.module);
    }

    public static SecondModuleProvider create(PlayerModule2 playerModule2) {
        return new SecondModuleProvider(playerModule2);
    }

    private SecondModuleProvider(PlayerModule2 playerModule2) {
        this.module = playerModule2;
    }

    public static AdBreakScheduler provideSecond(PlayerModule2 playerModule2) {
        return playerModule2.provideSecond();
    }
}
