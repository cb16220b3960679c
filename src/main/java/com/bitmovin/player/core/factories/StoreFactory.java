/*
 * Builds a PlaybackService from a PlaybackServiceTarget and a LatencySynchronizer, resolved in
 * that order in get(), via PlaylistFactory.Companion.createPlaybackService. DerivedStoreFactory
 * yields the same type from a CastPlaybackController through a different creation method instead.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.source2.PlaybackService;
import com.bitmovin.player.core.source2.PlaybackServiceTarget;

public final class StoreFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;

    @Override
    public PlaybackService get() {
        return provideStore((PlaybackServiceTarget) this.firstProvider.get(), (LatencySynchronizer) this.secondProvider.get());
    }

    /**
     * The first argument provides the PlaybackServiceTarget and the second the
     * LatencySynchronizer; a swap only fails at the casts in get().
     */
    public static StoreFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new StoreFactory(lazy, lazy2);
    }

    public static PlaybackService provideStore(PlaybackServiceTarget playbackServiceTarget, LatencySynchronizer latencySynchronizer) {
        return (PlaybackService) tf.Preconditions.checkNotNullFromProvides(PlaylistFactory.Companion.createPlaybackService(playbackServiceTarget, latencySynchronizer));
    }

    private StoreFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
    }
}
