/*
 * Builds a new CastStopHandler per get() call from a PlayerEventSource taken from the listener
 * supplier and a PlaylistDisposable taken from the handler supplier.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.injection2.PlaylistDisposable;

import tf.c_2;
import tf.f_2;

public final class SourceProvider implements c_2 {
    private final f_2 handler;
    private final f_2 listener;

    @Override public CastStopHandler get() {
        return createSource((PlayerEventSource) this.listener.get(), (PlaylistDisposable) this.handler.get());
    }

    /**
     * Listener comes first here and in createSource, although the handler field is declared first;
     * get() relies on this positional order.
     */
    public static SourceProvider create(f_2 listener, f_2 handler) {
        return new SourceProvider(listener, handler);
    }

    public static CastStopHandler createSource(PlayerEventSource listener, PlaylistDisposable handler) {
        return new CastStopHandler(listener, handler);
    }

    private SourceProvider(f_2 listener, f_2 handler) {
        this.listener = listener;
        this.handler = handler;
    }
}
