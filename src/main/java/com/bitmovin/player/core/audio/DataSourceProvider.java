/*
 * Yields a new AudioTrackManager on every get() call, built from the ContextScope, MediaState and
 * EventSource returned by the loader, track and config suppliers respectively.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import tf.c_2;
import tf.f_2;

public final class DataSourceProvider implements c_2 {
    private final f_2 config;
    private final f_2 loader;
    private final f_2 track;

    /**
     * Nothing is cached, so two get() calls give two separate managers, and each call reads all
     * three suppliers again.
     */
    @Override public AudioTrackManager get() {
        return createDataSource((ContextScope) this.loader.get(), (MediaState) this.track.get(), (EventSource) this.config.get());
    }

    public static DataSourceProvider create(f_2 loader, f_2 track, f_2 config) {
        return new DataSourceProvider(loader, track, config);
    }

    public static AudioTrackManager createDataSource(ContextScope loader, MediaState track, EventSource config) {
        return new AudioTrackManager(loader, track, config);
    }

    private DataSourceProvider(f_2 loader, f_2 track, f_2 config) {
        this.loader = loader;
        this.track = track;
        this.config = config;
    }
}
