/*
 * Each get() call forwards to PlayerModule.provideEngine and returns that CastSourcesManager as
 * is.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastSourcesManager;

import tf.c_2;

public final class EngineProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastSourcesManager get() {
        return provideEngine(this.module);
    }

    public static EngineProvider create(PlayerModule playerModule) {
        return new EngineProvider(playerModule);
    }

    private EngineProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public static CastSourcesManager provideEngine(PlayerModule playerModule) {
        // The value is not cached here, so each get() makes a fresh module call.
        return playerModule.provideEngine();
    }
}
