/*
 * Creates a MultiPeriodBufferController from seven dependencies: a String, a MediaState, a
 * ContextScope, an ExoPlayerMetricsSource, a MediaPlayerCore, an EventSource and a
 * PlaybackThreadHolder. Each get() call fetches all of them from held tf.f_2 objects and
 * constructs a new controller.
 */
package com.bitmovin.player.core.buffer;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.scope.PlaybackThreadHolder;

public final class PlaylistProvider implements tf.c_2 {
    private final tf.f_2 config;
    private final tf.f_2 eventProvider;
    private final tf.f_2 id;
    private final tf.f_2 qualityProvider;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 statsProvider;
    private final tf.f_2 trackProvider;

    @Override
    public MultiPeriodBufferController get() {
        // Fields map to arguments as follows: id to the String, config to MediaState,
        // qualityProvider to ContextScope, statsProvider to ExoPlayerMetricsSource, trackProvider
        // to MediaPlayerCore, sourceProvider to EventSource and eventProvider to
        // PlaybackThreadHolder. A held object of another type makes its cast throw
        // ClassCastException.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (ContextScope) this.qualityProvider.get(), (ExoPlayerMetricsSource) this.statsProvider.get(), (MediaPlayerCore) this.trackProvider.get(), (EventSource) this.sourceProvider.get(), (PlaybackThreadHolder) this.eventProvider.get());
    }

    public static PlaylistProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        return new PlaylistProvider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6, lazy7);
    }

    public static MultiPeriodBufferController newInstance(String str, MediaState mediaState, ContextScope contextScope, ExoPlayerMetricsSource exoPlayerMetricsSource, MediaPlayerCore mediaPlayerCore, EventSource eventSource, PlaybackThreadHolder playbackThreadHolder) {
        return new MultiPeriodBufferController(str, mediaState, contextScope, exoPlayerMetricsSource, mediaPlayerCore, eventSource, playbackThreadHolder);
    }

    /**
     * The seven objects are stored strictly by position, so callers of create must pass them in
     * the same order as newInstance's parameters.
     */
    private PlaylistProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6, tf.f_2 lazy7) {
        this.id = lazy;
        this.config = lazy2;
        this.qualityProvider = lazy3;
        this.statsProvider = lazy4;
        this.trackProvider = lazy5;
        this.sourceProvider = lazy6;
        this.eventProvider = lazy7;
    }
}
