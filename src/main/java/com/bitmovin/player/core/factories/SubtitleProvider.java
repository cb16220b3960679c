/*
 * Each get() call forwards to PlayerModule.provideSubtitles and returns the CastPlaybackAdapter
 * unchanged.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.source2.CastPlaybackAdapter;

import tf.c_2;

public final class SubtitleProvider implements c_2 {
    private final PlayerModule module;

    @Override
    public CastPlaybackAdapter get() {
        return provideSubtitles(this.module);
    }

    public static SubtitleProvider create(PlayerModule playerModule) {
        return new SubtitleProvider(playerModule);
    }

    private SubtitleProvider(PlayerModule playerModule) {
        this.module = playerModule;
    }

    public static CastPlaybackAdapter provideSubtitles(PlayerModule playerModule) {
        // The method name says subtitles, but the value is whatever provideSubtitles returns,
        // typed as CastPlaybackAdapter.
        return playerModule.provideSubtitles();
    }
}
