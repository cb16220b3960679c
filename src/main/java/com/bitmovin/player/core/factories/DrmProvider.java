/*
 * Each get() call forwards to PlayerModule.provideDrm and returns the LiveTimeSource without a
 * null check or caching.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.live.LiveTimeSource;

import tf.c_2;

public final class DrmProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public LiveTimeSource get() {
        return provideDrm(this.module);
    }

    public static DrmProvider create(PlayerModule playerModule) {
        return new DrmProvider(playerModule);
    }

    private DrmProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public static LiveTimeSource provideDrm(PlayerModule playerModule) {
        return playerModule.provideDrm();
    }
}
