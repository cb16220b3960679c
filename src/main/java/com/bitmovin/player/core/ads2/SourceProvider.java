/*
 * Wraps a source object so that each get() reads its current value, casts it to PlayerEventSource
 * and builds an AdPlayerEventForwarder through the static create overload.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class SourceProvider implements tf.c_2 {
    private final tf.f_2 source;

    @Override
    public AdPlayerEventForwarder get() {
        // Each call builds a new forwarder; nothing is cached.
        return create((PlayerEventSource) this.source.get());
    }

    private SourceProvider(tf.f_2 provider) {
        this.source = provider;
    }

    public static SourceProvider create(tf.f_2 provider) {
        return new SourceProvider(provider);
    }

    public static AdPlayerEventForwarder create(PlayerEventSource playerEventSource) {
        return new AdPlayerEventForwarder(playerEventSource);
    }
}
