/*
 * A provider-backed factory that builds a CastPlaybackTracker2 from three dependencies. The
 * instance variant holds three providers and, on each get, fetches their current values and passes
 * them to the static builder. Callers that already have the dependencies can call that static
 * builder directly.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.cast.CastMessagingService;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.source2.CacheKey;

public final class LatencyEstimatorFactory implements tf.c_2 {
    private final tf.f_2 estimatorProvider;
    private final tf.f_2 eventEmitterProvider;
    private final tf.f_2 resourceProvider;

    @Override
    public CastPlaybackTracker2 get() {
        // Each call fetches the dependencies anew and returns a new tracker, so no instance is
        // shared between calls. The casts fail if a provider yields a different type.
        return create((CastMessagingService) this.estimatorProvider.get(), (PlayerEventSource) this.eventEmitterProvider.get(), (CacheKey) this.resourceProvider.get());
    }

    public static LatencyEstimatorFactory create(tf.f_2 estimatorProvider, tf.f_2 eventEmitterProvider, tf.f_2 resourceProvider) {
        return new LatencyEstimatorFactory(estimatorProvider, eventEmitterProvider, resourceProvider);
    }

    public static CastPlaybackTracker2 create(CastMessagingService castMessagingService, PlayerEventSource playerEventSource, CacheKey cacheKey) {
        return new CastPlaybackTracker2(castMessagingService, playerEventSource, cacheKey);
    }

    private LatencyEstimatorFactory(tf.f_2 estimatorProvider, tf.f_2 eventEmitterProvider, tf.f_2 resourceProvider) {
        this.estimatorProvider = estimatorProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.resourceProvider = resourceProvider;
    }
}
