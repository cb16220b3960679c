/*
 * Builds a new CastSourceTracker on each get() from the cast context, PlaylistSources,
 * PlayerState2 and PlayerScope2, each fetched from its tf.f_2.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.playback.PlayerState2;

public final class CastSourceTrackerProvider implements tf.c_2 {
    private final tf.f_2 castContext;
    private final tf.f_2 coroutineScope;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 store;

    public static CastSourceTrackerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new CastSourceTrackerProvider(lazy, lazy2, lazy3, lazy4);
    }

    public static CastSourceTracker newInstance(la.c_2 castContext, PlaylistSources playlistSources, PlayerState2 playerState2, PlayerScope2 playerScope2) {
        return new CastSourceTracker(castContext, playlistSources, playerState2, playerScope2);
    }

    /**
     * Mapping: lazy goes to castContext, lazy2 to sourceProvider, lazy3 to store (a PlayerState2)
     * and lazy4 to coroutineScope (a PlayerScope2); create keeps this order.
     */
    private CastSourceTrackerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        this.castContext = lazy;
        this.sourceProvider = lazy2;
        this.store = lazy3;
        this.coroutineScope = lazy4;
    }

    @Override
    public CastSourceTracker get() {
        // All four values are read and cast at call time, so nothing is cached.
        return newInstance((la.c_2) this.castContext.get(), (PlaylistSources) this.sourceProvider.get(), (PlayerState2) this.store.get(), (PlayerScope2) this.coroutineScope.get());
    }
}
