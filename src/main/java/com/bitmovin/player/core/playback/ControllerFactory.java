/*
 * Builds SourceStore objects from two stored sources: get casts the first to PlaybackState and the
 * second to SourceState and passes them in that order to newInstance.
 */
package com.bitmovin.player.core.playback;

public final class ControllerFactory implements tf.c_2 {

    private final tf.f_2 playbackStateProvider;

    private final tf.f_2 sourceStateProvider;

    /**
     * Reads both sources on each call and returns a new store.
     */
    @Override
    public SourceStore get() {
        return newInstance((PlaybackState) playbackStateProvider.get(), (SourceState) sourceStateProvider.get());
    }

    public static ControllerFactory create(tf.f_2 lazy, tf.f_2 lazy2) {
        return new ControllerFactory(lazy, lazy2);
    }

    public static SourceStore newInstance(PlaybackState playbackState, SourceState sourceState) {
        return new SourceStore(playbackState, sourceState);
    }

    private ControllerFactory(tf.f_2 lazy, tf.f_2 lazy2) {
        this.playbackStateProvider = lazy;
        this.sourceStateProvider = lazy2;
    }
}
