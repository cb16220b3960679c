/*
 * Produces AdErrorEmitter objects from one stored PlayerEventSource field. Each get() constructs a
 * new emitter.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class AdPodFactory implements tf.c_2 {
    private final tf.f_2 playerEventSource;

    private AdPodFactory(tf.f_2 lazy) {
        this.playerEventSource = lazy;
    }

    public static AdPodFactory create(tf.f_2 lazy) {
        return new AdPodFactory(lazy);
    }

    public static AdErrorEmitter createInstance(PlayerEventSource playerEventSource2) {
        return new AdErrorEmitter(playerEventSource2);
    }

    @Override
    public AdErrorEmitter get() {
        return createInstance((PlayerEventSource) this.playerEventSource.get());
    }
}
