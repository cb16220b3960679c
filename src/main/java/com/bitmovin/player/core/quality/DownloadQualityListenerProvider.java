/*
 * Builds a new DownloadQualityListener on each get() from a source id String, a MediaState and an
 * EventSource, each read from its own tf.f_2.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;

public final class DownloadQualityListenerProvider implements tf.c_2 {
    private final tf.f_2 eventSource;
    private final tf.f_2 mediaState;
    private final tf.f_2 sourceId;

    public static DownloadQualityListenerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        return new DownloadQualityListenerProvider(lazy, lazy2, lazy3);
    }

    public static DownloadQualityListener newInstance(String str, MediaState mediaState, EventSource eventSource) {
        return new DownloadQualityListener(str, mediaState, eventSource);
    }

    /**
     * lazy supplies sourceId (a String), lazy2 supplies mediaState and lazy3 supplies eventSource.
     * create forwards them in this order.
     */
    private DownloadQualityListenerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3) {
        this.sourceId = lazy;
        this.mediaState = lazy2;
        this.eventSource = lazy3;
    }

    @Override
    public DownloadQualityListener get() {
        // Every call re-reads the three tf.f_2 fields and casts their values without checks.
        return newInstance((String) this.sourceId.get(), (MediaState) this.mediaState.get(), (EventSource) this.eventSource.get());
    }
}
