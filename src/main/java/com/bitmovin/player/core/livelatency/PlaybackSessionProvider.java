/*
 * Creates an UnsupportedLowLatencyApi from the PlayerEventSource returned by the held tf.f_2
 * object, building a new instance on every get() call.
 */
package com.bitmovin.player.core.livelatency;

import com.bitmovin.player.core.events.PlayerEventSource;

public final class PlaybackSessionProvider implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public UnsupportedLowLatencyApi get() {
        // The held object is queried on each call, so each new instance receives whatever
        // PlayerEventSource it returns at that moment.
        return newInstance((PlayerEventSource) this.provider.get());
    }

    public static PlaybackSessionProvider create(tf.f_2 lazy) {
        return new PlaybackSessionProvider(lazy);
    }

    public static UnsupportedLowLatencyApi newInstance(PlayerEventSource playerEventSource) {
        return new UnsupportedLowLatencyApi(playerEventSource);
    }

    private PlaybackSessionProvider(tf.f_2 lazy) {
        this.provider = lazy;
    }
}
