/*
 * A provider-backed factory that builds a new CastSourceSwitcher from a playback state fetched
 * from its single provider on each get.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.playback.PlaybackState;

public final class SessionProviderFactory implements tf.c_2 {
    private final tf.f_2 sessionProvider;

    @Override
    public CastSourceSwitcher get() {
        return create((PlaybackState) this.sessionProvider.get());
    }

    public static SessionProviderFactory create(tf.f_2 sessionProvider) {
        return new SessionProviderFactory(sessionProvider);
    }

    public static CastSourceSwitcher create(PlaybackState playbackState) {
        return new CastSourceSwitcher(playbackState);
    }

    private SessionProviderFactory(tf.f_2 sessionProvider) {
        this.sessionProvider = sessionProvider;
    }
}
