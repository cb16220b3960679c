/*
 * Builds SourceLoadTracker objects from four stored holders: a source id string, an event source,
 * media state and the playlist sources. get() resolves each holder, casts it, and hands the values
 * to the static create, so every call yields a new tracker.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;

public final class EpisodeListState implements tf.c_2 {
    public static EpisodeListState create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new EpisodeListState(lazy, lazy2, lazy3, lazy4);
    }

    public static SourceLoadTracker create(String str, EventSource eventSource, MediaState mediaState, PlaylistSources playlistSources) {
        return new SourceLoadTracker(str, eventSource, mediaState, playlistSources);
    }

    @Override
    public SourceLoadTracker get() {
        return create((String) this.sourceId.get(), (EventSource) this.eventSource.get(), (MediaState) this.mediaState.get(), (PlaylistSources) this.playlistSources.get());
    }

    private final tf.f_2 sourceId;
    private final tf.f_2 eventSource;
    private final tf.f_2 mediaState;
    private final tf.f_2 playlistSources;

    /**
     * The holders must arrive in the same order as the four-holder create receives them, because
     * get() reads each field by its role.
     */
    private EpisodeListState(tf.f_2 sourceId, tf.f_2 eventSource2, tf.f_2 mediaState, tf.f_2 playlistSources) {
        this.sourceId = sourceId;
        this.eventSource = eventSource2;
        this.mediaState = mediaState;
        this.playlistSources = playlistSources;
    }
}
