/*
 * Produces AdScheduler2 objects from one stored PlayerEventSource field. Each get() constructs a
 * new scheduler.
 */
package com.bitmovin.player.core.ads2;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class AdSourceFactory implements tf.c_2 {
    private final tf.f_2 playerEventSource;

    private AdSourceFactory(tf.f_2 lazy) {
        this.playerEventSource = lazy;
    }

    public static AdSourceFactory create(tf.f_2 lazy) {
        return new AdSourceFactory(lazy);
    }

    public static AdScheduler2 createInstance(PlayerEventSource playerEventSource2) {
        return new AdScheduler2(playerEventSource2);
    }

    @Override
    public AdScheduler2 get() {
        return createInstance((PlayerEventSource) this.playerEventSource.get());
    }
}
