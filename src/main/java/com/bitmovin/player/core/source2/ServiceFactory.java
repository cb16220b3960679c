/*
 * Builds SeekHandler instances from three stored providers: get resolves and casts each one, and
 * newInstance calls the constructor.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.playback.PlaybackState;

public final class ServiceFactory implements tf.c_2 {
    private final tf.f_2 playbackStateProvider;
    private final tf.f_2 playlistSourcesProvider;
    private final tf.f_2 latencySynchronizerProvider;

    @Override
    public SeekHandler get() {
        // Resolves PlaybackState, PlaylistSources and LatencySynchronizer in that order and builds
        // a new SeekHandler on each call.
        return newInstance((PlaybackState) playbackStateProvider.get(), (PlaylistSources) playlistSourcesProvider.get(), (LatencySynchronizer) latencySynchronizerProvider.get());
    }

    public static ServiceFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new ServiceFactory(lazy, lazy2, lazy3);
    }

    public static SeekHandler newInstance(PlaybackState playbackState, PlaylistSources playlistSources, LatencySynchronizer latencySynchronizer) {
        return new SeekHandler(playbackState, playlistSources, latencySynchronizer);
    }

    /**
     * Positional assignment: a swapped pair compiles, because all three parameters share one
     * declared type, and then fails at the cast in get.
     */
    private ServiceFactory(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.playbackStateProvider = lazy;
        this.playlistSourcesProvider = lazy2;
        this.latencySynchronizerProvider = lazy3;
    }
}
