/*
 * Creates a new CastVolumeController on each get() from a SessionScope, a PlayerState2, a
 * PlayerEventSource and the la.c_2 cast context, each read from its tf.f_2.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.scope.SessionScope;
import com.bitmovin.player.core.playback.PlayerState2;

public final class CastVolumeControllerProvider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 eventSource;
    private final tf.f_2 playerState;
    private final tf.f_2 sessionScope;

    public static CastVolumeControllerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new CastVolumeControllerProvider(lazy, lazy2, lazy3, lazy4);
    }

    public static CastVolumeController newInstance(SessionScope sessionScope, PlayerState2 playerState2, PlayerEventSource playerEventSource, la.c_2 castContext) {
        return new CastVolumeController(sessionScope, playerState2, playerEventSource, castContext);
    }

    /**
     * Mapping by position: lazy goes to sessionScope, lazy2 to playerState, lazy3 to eventSource
     * and lazy4 to castContext. This order matches newInstance's parameters.
     */
    private CastVolumeControllerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        this.sessionScope = lazy;
        this.playerState = lazy2;
        this.eventSource = lazy3;
        this.castContext = lazy4;
    }

    @Override
    public CastVolumeController get() {
        // All four tf.f_2 fields are read at call time and cast without checks, so a wrong type
        // throws a ClassCastException here.
        return newInstance((SessionScope) this.sessionScope.get(), (PlayerState2) this.playerState.get(), (PlayerEventSource) this.eventSource.get(), (la.c_2) this.castContext.get());
    }
}
