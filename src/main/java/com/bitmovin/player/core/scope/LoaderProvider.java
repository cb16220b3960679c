/*
 * Creates a new PlaybackThreadHolder on each get() call from the MediaPlayerCore yielded by the
 * source supplier and the PlayerFactory yielded by the track supplier. create and createLoader
 * both take them in source, track order.
 */
package com.bitmovin.player.core.scope;

import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.util.PlayerFactory;

import tf.c_2;
import tf.f_2;

public final class LoaderProvider implements c_2 {
    private final f_2 source;
    private final f_2 track;

    @Override public PlaybackThreadHolder get() {
        return createLoader((MediaPlayerCore) this.source.get(), (PlayerFactory) this.track.get());
    }

    public static LoaderProvider create(f_2 source, f_2 track) {
        return new LoaderProvider(source, track);
    }

    public static PlaybackThreadHolder createLoader(MediaPlayerCore source, PlayerFactory track) {
        return new PlaybackThreadHolder(source, track);
    }

    private LoaderProvider(f_2 source, f_2 track) {
        this.source = source;
        this.track = track;
    }
}
