/*
 * Builds a fresh CastMediaLoader on every get() from a PlayerFactory, a PlayerScope2 and a
 * PlayerEventSource, each read from its own tf.f_2 at call time.
 */
package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.util.PlayerFactory;

public final class CastMediaLoaderProvider implements tf.c_2 {
    private final tf.f_2 coroutineScope;
    private final tf.f_2 dependencyCreator;
    private final tf.f_2 eventEmitter;

    public static CastMediaLoaderProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new CastMediaLoaderProvider(lazy, lazy2, lazy3);
    }

    public static CastMediaLoader newInstance(PlayerFactory playerFactory, PlayerScope2 playerScope2, PlayerEventSource playerEventSource) {
        return new CastMediaLoader(playerFactory, playerScope2, playerEventSource);
    }

    /**
     * Parameters map by position: lazy goes to dependencyCreator (a PlayerFactory), lazy2 to
     * coroutineScope (a PlayerScope2) and lazy3 to eventEmitter (a PlayerEventSource). The create
     * call must keep this order.
     */
    private CastMediaLoaderProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.dependencyCreator = lazy;
        this.coroutineScope = lazy2;
        this.eventEmitter = lazy3;
    }

    @Override
    public CastMediaLoader get() {
        // Each call re-reads all three tf.f_2 fields, and this provider caches nothing; the casts
        // are unchecked.
        return newInstance((PlayerFactory) this.dependencyCreator.get(), (PlayerScope2) this.coroutineScope.get(), (PlayerEventSource) this.eventEmitter.get());
    }
}
