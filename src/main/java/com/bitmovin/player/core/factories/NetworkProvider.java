/*
 * Each get() call forwards to PlayerModule.provideNetwork and returns the CastPlaylistLoader
 * unchecked and uncached.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastPlaylistLoader;

import tf.c_2;

public final class NetworkProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastPlaylistLoader get() {
        return provideNetwork(this.module);
    }

    public static NetworkProvider create(PlayerModule playerModule) {
        return new NetworkProvider(playerModule);
    }

    private NetworkProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public static CastPlaylistLoader provideNetwork(PlayerModule playerModule) {
        return playerModule.provideNetwork();
    }
}
