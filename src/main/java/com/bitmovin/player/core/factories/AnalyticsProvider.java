/*
 * Each get() call forwards to PlayerModule.provideAnalytics and returns that CastAudioTrackSync as
 * is.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.audio.CastAudioTrackSync;

import tf.c_2;

public final class AnalyticsProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastAudioTrackSync get() {
        return provideAnalytics(this.module);
    }

    public static AnalyticsProvider create(PlayerModule playerModule) {
        return new AnalyticsProvider(playerModule);
    }

    private AnalyticsProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    /**
     * Nothing is checked or cached, so whatever the module returns, null included, reaches every
     * caller of get().
     */
    public static CastAudioTrackSync provideAnalytics(PlayerModule playerModule) {
        return playerModule.provideAnalytics();
    }
}
