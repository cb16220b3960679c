/*
 * Creates a SourceTracksHandler from a String, a MediaState, a TrackGroupFilter, a
 * SubtitleListFactory, a ParameterMapper and an EventSource. Each get() call fetches all six from
 * held tf.f_2 objects and builds a new handler.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.audio.ParameterMapper;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.quality2.TrackGroupFilter;
import com.bitmovin.player.core.subtitle2.SubtitleListFactory;

public final class SourceTracksHandlerProvider implements tf.c_2 {
    private final tf.f_2 bufferProvider;
    private final tf.f_2 config;
    private final tf.f_2 id;
    private final tf.f_2 sourceProvider;
    private final tf.f_2 statsProvider;
    private final tf.f_2 trackProvider;

    @Override
    public SourceTracksHandler get() {
        // id gives the String, config the MediaState, trackProvider the TrackGroupFilter,
        // sourceProvider the SubtitleListFactory, bufferProvider the ParameterMapper and
        // statsProvider the EventSource; a held object of the wrong type fails its cast.
        return newInstance((String) this.id.get(), (MediaState) this.config.get(), (TrackGroupFilter) this.trackProvider.get(), (SubtitleListFactory) this.sourceProvider.get(), (ParameterMapper) this.bufferProvider.get(), (EventSource) this.statsProvider.get());
    }

    public static SourceTracksHandlerProvider create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        return new SourceTracksHandlerProvider(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
    }

    public static SourceTracksHandler newInstance(String str, MediaState mediaState, TrackGroupFilter trackGroupFilter, SubtitleListFactory subtitleListFactory, ParameterMapper parameterMapper, EventSource eventSource) {
        return new SourceTracksHandler(str, mediaState, trackGroupFilter, subtitleListFactory, parameterMapper, eventSource);
    }

    /**
     * Objects are stored by position, so the order passed to create must match the parameter order
     * of newInstance.
     */
    private SourceTracksHandlerProvider(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        this.id = lazy;
        this.config = lazy2;
        this.trackProvider = lazy3;
        this.sourceProvider = lazy4;
        this.bufferProvider = lazy5;
        this.statsProvider = lazy6;
    }
}
