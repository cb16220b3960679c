/*
 * Each get() call forwards to PlaybackModule.provideRenderer and returns the CastVolumeController
 * as is.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastVolumeController;

import tf.c_2;

public final class RendererProvider implements c_2 {
    private final PlaybackModule module;

    @Override
    public CastVolumeController get() {
        return provideRenderer(this.module);
    }

    public static RendererProvider create(PlaybackModule playbackModule) {
        return new RendererProvider(playbackModule);
    }

    private RendererProvider(PlaybackModule playbackModule) {
        this.module = playbackModule;
    }

    public static CastVolumeController provideRenderer(PlaybackModule playbackModule) {
        // There is no null check and no caching, so every get() repeats the module call.
        return playbackModule.provideRenderer();
    }
}
