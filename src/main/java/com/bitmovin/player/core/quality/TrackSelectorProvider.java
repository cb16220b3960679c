/*
 * Creates a TrackSelector from a String and a MediaState fetched through the held tf.f_2 objects,
 * building a new selector on each get() call.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.playback.MediaState;

public final class TrackSelectorProvider implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 id;

    @Override
    public TrackSelector get() {
        // id supplies the String and config the MediaState, in the order create receives them.
        return newInstance((String) this.id.get(), (MediaState) this.config.get());
    }

    public static TrackSelectorProvider create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new TrackSelectorProvider(lazy, lazy2);
    }

    public static TrackSelector newInstance(String str, MediaState mediaState) {
        return new TrackSelector(str, mediaState);
    }

    private TrackSelectorProvider(tf.f_2 lazy, tf.f_2 lazy2) {
        this.id = lazy;
        this.config = lazy2;
    }
}
