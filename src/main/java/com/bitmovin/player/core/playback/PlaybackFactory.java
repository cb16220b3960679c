/*
 * Builds PlaybackStore objects: get casts the first stored source to PlayerState2 and the second
 * to PlaybackStateStore. newInstance then constructs the store from both in that order.
 */
package com.bitmovin.player.core.playback;

public final class PlaybackFactory implements tf.c_2 {

    private final tf.f_2 playerStateProvider;

    private final tf.f_2 playbackStateStoreProvider;

    /**
     * No caching: every call reads both sources and returns a new store.
     */
    @Override
    public PlaybackStore get() {
        return newInstance((PlayerState2) playerStateProvider.get(), (PlaybackStateStore) playbackStateStoreProvider.get());
    }

    public static PlaybackFactory create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new PlaybackFactory(lazy, lazy2);
    }

    public static PlaybackStore newInstance(PlayerState2 playerState2, PlaybackStateStore playbackStateStore) {
        return new PlaybackStore(playerState2, playbackStateStore);
    }

    private PlaybackFactory(tf.f_2 lazy, tf.f_2 lazy2) {
        this.playerStateProvider = lazy;
        this.playbackStateStoreProvider = lazy2;
    }
}
