/*
 * Creates a PlaybackService from a CastPlaybackController and a LatencySynchronizer, read from two
 * providers in that order when get() runs, through
 * PlaybackServiceFactory.Companion.createPlaybackService. StoreFactory returns the same
 * PlaybackService type but builds it from a PlaybackServiceTarget via PlaylistFactory, so the two
 * factories take different inputs.
 */
package com.bitmovin.player.core.factories;

import com.bitmovin.player.core.live.LatencySynchronizer;
import com.bitmovin.player.core.source2.CastPlaybackController;
import com.bitmovin.player.core.source2.PlaybackService;

public final class DerivedStoreFactory implements tf.Factory {
    private final tf.Provider firstProvider;
    private final tf.Provider secondProvider;

    @Override
    public PlaybackService get() {
        return provideDerivedStore((CastPlaybackController) this.firstProvider.get(), (LatencySynchronizer) this.secondProvider.get());
    }

    /**
     * The first provider must yield the CastPlaybackController and the second the
     * LatencySynchronizer; a mismatch only shows up as a ClassCastException in get().
     */
    public static DerivedStoreFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new DerivedStoreFactory(lazy, lazy2);
    }

    public static PlaybackService provideDerivedStore(CastPlaybackController castPlaybackController, LatencySynchronizer latencySynchronizer) {
        return (PlaybackService) tf.Preconditions.checkNotNullFromProvides(PlaybackServiceFactory.Companion.createPlaybackService(castPlaybackController, latencySynchronizer));
    }

    private DerivedStoreFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.firstProvider = lazy;
        this.secondProvider = lazy2;
    }
}
