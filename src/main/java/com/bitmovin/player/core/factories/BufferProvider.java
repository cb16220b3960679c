/*
 * Each get() call forwards to PlayerModule.provideBuffer and returns its PlaybackService.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.source2.PlaybackService;

import tf.c_2;

public final class BufferProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public PlaybackService get() {
        return provideBuffer(this.module);
    }

    public static BufferProvider create(PlayerModule playerModule) {
        return new BufferProvider(playerModule);
    }

    private BufferProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    /**
     * The module's value is returned without a null check and without caching, so two get() calls
     * make two module calls.
     */
    public static PlaybackService provideBuffer(PlayerModule playerModule) {
        return playerModule.provideBuffer();
    }
}
