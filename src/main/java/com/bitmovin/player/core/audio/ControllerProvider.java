/*
 * Creates a new AudioTrackController on each get() call from three suppliers: loader yields the
 * ContextScope, track the MediaState and config the EventSource, and createController passes them
 * on in that order.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import tf.c_2;
import tf.f_2;

public final class ControllerProvider implements c_2 {
    private final f_2 config;
    private final f_2 loader;
    private final f_2 track;

    @Override public AudioTrackController get() {
        return createController((ContextScope) this.loader.get(), (MediaState) this.track.get(), (EventSource) this.config.get());
    }

    /**
     * Parameters follow the loader, track, config order of createController, so callers must pass
     * the suppliers in that order or the casts in get() fail.
     */
    public static ControllerProvider create(f_2 loader, f_2 track, f_2 config) {
        return new ControllerProvider(loader, track, config);
    }

    public static AudioTrackController createController(ContextScope loader, MediaState track, EventSource config) {
        return new AudioTrackController(loader, track, config);
    }

    private ControllerProvider(f_2 loader, f_2 track, f_2 config) {
        this.loader = loader;
        this.track = track;
        this.config = config;
    }
}
