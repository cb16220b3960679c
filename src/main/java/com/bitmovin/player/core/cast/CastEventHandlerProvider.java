/*
 * Builds a new CastEventHandler on each get() call from the Handler and PlayerEventSource that two
 * tf.f_2 fields yield.
 */
package com.bitmovin.player.core.cast;

import android.os.Handler;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class CastEventHandlerProvider implements tf.c_2 {
    private final tf.f_2 eventSource;
    private final tf.f_2 mainHandler;

    public static CastEventHandlerProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new CastEventHandlerProvider(lazy, lazy2);
    }

    public static CastEventHandler newInstance(Handler handler, PlayerEventSource playerEventSource) {
        return new CastEventHandler(handler, playerEventSource);
    }

    /**
     * Parameter order matters: the first goes to mainHandler and the second to eventSource, and
     * create forwards them in that same order.
     */
    private CastEventHandlerProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.mainHandler = lazy;
        this.eventSource = lazy2;
    }

    @Override
    public CastEventHandler get() {
        // Both values are cast without checks, so a tf.f_2 of the wrong type fails here with a
        // ClassCastException.
        return newInstance((Handler) this.mainHandler.get(), (PlayerEventSource) this.eventSource.get());
    }
}
