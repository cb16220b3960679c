/*
 * Produces a new CastPlaybackController on each get() call. It wires in the la.c_2 cast context, a
 * PlaylistStateAggregator, a PlayerListenerBridge, a PlayerEventSource and a Handler, each fetched
 * from its tf.f_2 at that moment.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.events.PlayerListenerBridge;

public final class CastPlaybackControllerProvider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 eventSource;
    private final tf.f_2 listenerBridge;
    private final tf.f_2 mainHandler;
    private final tf.f_2 playlistStateAggregator;

    public static CastPlaybackControllerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        return new CastPlaybackControllerProvider(lazy, lazy2, lazy3, lazy4, lazy5);
    }

    public static CastPlaybackController newInstance(la.c_2 castContext, PlaylistStateAggregator playlistStateAggregator, PlayerListenerBridge playerListenerBridge, PlayerEventSource playerEventSource, Handler handler) {
        return new CastPlaybackController(castContext, playlistStateAggregator, playerListenerBridge, playerEventSource, handler);
    }

    /**
     * Mapping by position: lazy goes to castContext, lazy2 to playlistStateAggregator, lazy3 to
     * listenerBridge, lazy4 to eventSource and lazy5 to mainHandler. Because create passes them
     * through unchanged, callers must keep this order.
     */
    private CastPlaybackControllerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5) {
        this.castContext = lazy;
        this.playlistStateAggregator = lazy2;
        this.listenerBridge = lazy3;
        this.eventSource = lazy4;
        this.mainHandler = lazy5;
    }

    @Override
    public CastPlaybackController get() {
        // Arguments follow newInstance's order, which differs from the order in which the fields
        // are declared. Each result of get() is cast without a check.
        return newInstance((la.c_2) this.castContext.get(), (PlaylistStateAggregator) this.playlistStateAggregator.get(), (PlayerListenerBridge) this.listenerBridge.get(), (PlayerEventSource) this.eventSource.get(), (Handler) this.mainHandler.get());
    }
}
