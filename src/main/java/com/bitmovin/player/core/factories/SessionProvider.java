/*
 * Each get() call forwards to PlaybackModule.provideSession and returns that CastEventSink.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastEventSink;

import tf.c_2;

public final class SessionProvider implements c_2 {
    private final PlaybackModule module;

    @Override
    public CastEventSink get() {
        return provideSession(this.module);
    }

    public static SessionProvider create(PlaybackModule playbackModule) {
        return new SessionProvider(playbackModule);
    }

    private SessionProvider(PlaybackModule playbackModule) {
        this.module = playbackModule;
    }

    public static CastEventSink provideSession(PlaybackModule playbackModule) {
        // Unlike the f_2-based providers, the module's result is not checked with
        // e_2.checkNotNullFromProvides.
        return playbackModule.provideSession();
    }
}
