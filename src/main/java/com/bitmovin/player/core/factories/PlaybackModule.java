/*
 * Supplies the three values behind ControllerProvider, SessionProvider and RendererProvider; each
 * of its methods returns null.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.cast.CastEventSink;
import com.bitmovin.player.core.cast.CastSessionListenerRegistration;
import com.bitmovin.player.core.cast.CastVolumeController;

/**
 * Each method here is read by exactly one provider.
 */
public final class PlaybackModule {
    public final CastSessionListenerRegistration provideController() {
        return null;
    }

    public final CastEventSink provideSession() {
        return null;
    }

    public final CastVolumeController provideRenderer() {
        return null;
    }
}
