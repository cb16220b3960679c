/*
 * Creates a CastSessionListener on each get() from a PlayerState2, a PlayerEventSource and a
 * PlayerListenerBridge, read out of three tf.f_2 fields.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.events.PlayerListenerBridge;
import com.bitmovin.player.core.playback.PlayerState2;

public final class CastSessionListenerProvider implements tf.c_2 {
    private final tf.f_2 castEventEmitter;
    private final tf.f_2 eventEmitter;
    private final tf.f_2 store;

    public static CastSessionListenerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new CastSessionListenerProvider(lazy, lazy2, lazy3);
    }

    public static CastSessionListener newInstance(PlayerState2 playerState2, PlayerEventSource playerEventSource, PlayerListenerBridge playerListenerBridge) {
        return new CastSessionListener(playerState2, playerEventSource, playerListenerBridge);
    }

    /**
     * lazy goes to store (a PlayerState2), lazy2 to eventEmitter (a PlayerEventSource) and lazy3
     * to castEventEmitter, which yields the PlayerListenerBridge.
     */
    private CastSessionListenerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.store = lazy;
        this.eventEmitter = lazy2;
        this.castEventEmitter = lazy3;
    }

    @Override
    public CastSessionListener get() {
        // Arguments follow newInstance's order, and the casts are unchecked.
        return newInstance((PlayerState2) this.store.get(), (PlayerEventSource) this.eventEmitter.get(), (PlayerListenerBridge) this.castEventEmitter.get());
    }
}
