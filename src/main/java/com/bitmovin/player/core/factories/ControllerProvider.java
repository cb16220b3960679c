/*
 * Each get() call forwards to PlaybackModule.provideController and returns its
 * CastSessionListenerRegistration. No null check or caching is applied, unlike the providers that
 * read f_2 holders.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastSessionListenerRegistration;

import tf.c_2;

public final class ControllerProvider implements c_2 {
    private final PlaybackModule module;

    @Override
    public CastSessionListenerRegistration get() {
        return provideController(this.module);
    }

    public static ControllerProvider create(PlaybackModule playbackModule) {
        return new ControllerProvider(playbackModule);
    }

    private ControllerProvider(PlaybackModule playbackModule) {
        this.module = playbackModule;
    }

    public static CastSessionListenerRegistration provideController(PlaybackModule playbackModule) {
        return playbackModule.provideController();
    }
}
