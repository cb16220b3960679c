/*
 * Wraps the SessionScope returned by the source supplier in a new PlaybackSessionScope on every
 * get() call; createAdapter does the same for a scope already in hand.
 */
package com.bitmovin.player.core.scope;

import tf.c_2;
import tf.f_2;

public final class AdapterProvider implements c_2 {
    private final f_2 source;

    @Override public PlaybackSessionScope get() {
        return createAdapter((SessionScope) this.source.get());
    }

    public static AdapterProvider create(f_2 source) {
        return new AdapterProvider(source);
    }

    public static PlaybackSessionScope createAdapter(SessionScope source) {
        return new PlaybackSessionScope(source);
    }

    private AdapterProvider(f_2 source) {
        this.source = source;
    }
}
