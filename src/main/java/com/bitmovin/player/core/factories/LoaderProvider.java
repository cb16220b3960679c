/*
 * Each get() call forwards to PlayerModule.provideLoader and returns that CastPlaybackCoordinator.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastPlaybackCoordinator;

import tf.c_2;

public final class LoaderProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastPlaybackCoordinator get() {
        return provideLoader(this.module);
    }

    public static LoaderProvider create(PlayerModule playerModule) {
        return new LoaderProvider(playerModule);
    }

    private LoaderProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    /**
     * No e_2.checkNotNullFromProvides call wraps this, so a null from the module passes through.
     */
    public static CastPlaybackCoordinator provideLoader(PlayerModule playerModule) {
        return playerModule.provideLoader();
    }
}
