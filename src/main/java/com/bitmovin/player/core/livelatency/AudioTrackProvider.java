/*
 * Creates a TimeServiceLowLatencyApi around the LatencySynchronizer returned by the held tf.f_2
 * object, building a new instance on every get() call.
 */
package com.bitmovin.player.core.livelatency;

import com.bitmovin.player.core.live.LatencySynchronizer;

public final class AudioTrackProvider implements tf.c_2 {
    private final tf.f_2 provider;

    @Override
    public TimeServiceLowLatencyApi get() {
        // The cast throws ClassCastException if the held object yields anything other than a
        // LatencySynchronizer.
        return newInstance((LatencySynchronizer) this.provider.get());
    }

    public static AudioTrackProvider create(tf.f_2 lazy) {
        return new AudioTrackProvider(lazy);
    }

    public static TimeServiceLowLatencyApi newInstance(LatencySynchronizer latencySynchronizer) {
        return new TimeServiceLowLatencyApi(latencySynchronizer);
    }

    private AudioTrackProvider(tf.f_2 lazy) {
        this.provider = lazy;
    }
}
