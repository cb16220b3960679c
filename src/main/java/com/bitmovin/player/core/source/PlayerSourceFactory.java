/*
 * Produces a MediaSourceStateAggregator on each get() from eleven stored suppliers. Each supplier
 * is read, cast and passed by position to the value-taking create overload. Suppliers are held but
 * not queried at construction, so their values are fetched anew each time get() runs, and each
 * call yields a new aggregator. The private constructor makes create(tf.f_2...) the only way to
 * obtain the factory, while create with concrete values skips suppliers entirely.
 */
package com.bitmovin.player.core.source;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.buffer.SourceResultMapper;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.quality.MediaTrackTranslator;
import com.bitmovin.player.core.quality.TrackSelectionListener;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.scope.PlaybackThreadHolder;
import com.bitmovin.player.core.source2.SourceLoadListener;

public final class PlayerSourceFactory implements tf.c_2 {
    private final tf.f_2 idProvider;
    private final tf.f_2 optionsProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 stateProvider;
    private final tf.f_2 bridgeProvider;
    private final tf.f_2 loaderProvider;
    private final tf.f_2 drmProvider;
    private final tf.f_2 analyticsProvider;
    private final tf.f_2 trackProvider;
    private final tf.f_2 configProvider2;
    private final tf.f_2 drmConfigProvider;

    /**
     * Parameters are stored in the same order get() reads them, so the supplier in each position
     * must yield the type in the same position of the value-taking create.
     */
    private PlayerSourceFactory(final tf.f_2 idProvider, final tf.f_2 optionsProvider, final tf.f_2 configProvider, final tf.f_2 stateProvider, final tf.f_2 bridgeProvider, final tf.f_2 loaderProvider, final tf.f_2 drmProvider, final tf.f_2 analyticsProvider, final tf.f_2 trackProvider, final tf.f_2 configProvider2, final tf.f_2 drmConfigProvider) {
        this.idProvider = idProvider;
        this.optionsProvider = optionsProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.bridgeProvider = bridgeProvider;
        this.loaderProvider = loaderProvider;
        this.drmProvider = drmProvider;
        this.analyticsProvider = analyticsProvider;
        this.trackProvider = trackProvider;
        this.configProvider2 = configProvider2;
        this.drmConfigProvider = drmConfigProvider;
    }

    @Override
    public MediaSourceStateAggregator get() {
        // Types are resolved in this order: String id, ContextScope, MediaState, MediaPlayerCore,
        // SourceLoadListener, MediaTrackTranslator, SourceResultMapper, TrackSelectionListener,
        // AdAwareTrackSelector, EventSource, PlaybackThreadHolder. A supplier that returns another
        // type throws ClassCastException here, and one that returns null passes null on.
        return create((String) this.idProvider.get(), (ContextScope) this.optionsProvider.get(), (MediaState) this.configProvider.get(), (MediaPlayerCore) this.stateProvider.get(), (SourceLoadListener) this.bridgeProvider.get(), (MediaTrackTranslator) this.loaderProvider.get(), (SourceResultMapper) this.drmProvider.get(), (TrackSelectionListener) this.analyticsProvider.get(), (AdAwareTrackSelector) this.trackProvider.get(), (EventSource) this.configProvider2.get(), (PlaybackThreadHolder) this.drmConfigProvider.get());
    }

    public static PlayerSourceFactory create(final tf.f_2 idProvider, final tf.f_2 optionsProvider, final tf.f_2 configProvider, final tf.f_2 stateProvider, final tf.f_2 bridgeProvider, final tf.f_2 loaderProvider, final tf.f_2 drmProvider, final tf.f_2 analyticsProvider, final tf.f_2 trackProvider, final tf.f_2 configProvider2, final tf.f_2 drmConfigProvider) {
        return new PlayerSourceFactory(idProvider, optionsProvider, configProvider, stateProvider, bridgeProvider, loaderProvider, drmProvider, analyticsProvider, trackProvider, configProvider2, drmConfigProvider);
    }

    /**
     * Hands the already resolved values straight to the aggregator constructor in the same order,
     * with no checks of its own.
     */
    public static MediaSourceStateAggregator create(final String scopedId, final ContextScope playerConfig, final MediaState config, final MediaPlayerCore state, final SourceLoadListener tracks, final MediaTrackTranslator loads, final SourceResultMapper keys, final TrackSelectionListener quality, final AdAwareTrackSelector audioOnly, final EventSource eventBus, final PlaybackThreadHolder thread) {
        return new MediaSourceStateAggregator(scopedId, playerConfig, config, state, tracks, loads, keys, quality, audioOnly, eventBus, thread);
    }
}
