/*
 * Creates an ActivePeriodProcessor from a String, a ContextScope, a SourceProvider, a MediaState,
 * an EventSource and a MediaPlayerCore. Every get() call fetches these from six held tf.f_2
 * objects and constructs a new processor.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;
import com.bitmovin.player.core.source2.SourceProvider;

public final class SourceStateProvider implements tf.c_2 {
    private final tf.f_2 bufferProvider;
    private final tf.f_2 config;
    private final tf.f_2 eventProvider;
    private final tf.f_2 id;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 statsProvider;

    @Override
    public ActivePeriodProcessor get() {
        // Fields map to arguments as follows: id to String, config to ContextScope, bufferProvider
        // to SourceProvider, sourceProvider to MediaState, eventProvider to EventSource and
        // statsProvider to MediaPlayerCore. Swapping any two of them would make a cast throw
        // ClassCastException.
        return newInstance((String) this.id.get(), (ContextScope) this.config.get(), (SourceProvider) this.bufferProvider.get(), (MediaState) this.sourceProvider.get(), (EventSource) this.eventProvider.get(), (MediaPlayerCore) this.statsProvider.get());
    }

    public static SourceStateProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        return new SourceStateProvider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
    }

    public static ActivePeriodProcessor newInstance(String str, ContextScope contextScope, SourceProvider sourceProvider, MediaState mediaState, EventSource eventSource, MediaPlayerCore mediaPlayerCore) {
        return new ActivePeriodProcessor(str, contextScope, sourceProvider, mediaState, eventSource, mediaPlayerCore);
    }

    /**
     * Objects are stored strictly by position, so the first to sixth objects given to create must
     * follow the parameter order of newInstance.
     */
    private SourceStateProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        this.id = lazy;
        this.config = lazy2;
        this.bufferProvider = lazy3;
        this.sourceProvider = lazy4;
        this.eventProvider = lazy5;
        this.statsProvider = lazy6;
    }
}
