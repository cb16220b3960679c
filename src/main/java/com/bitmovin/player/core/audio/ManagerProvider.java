/*
 * Builds a new AudioTrackSyncController per get() call from a MediaState, an AdAwareTrackSelector
 * and a ContextScope, read from the track, handler and loader suppliers in that order.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.core.abr.AdAwareTrackSelector;
import com.bitmovin.player.core.playback.MediaState;
import com.bitmovin.player.core.scope.ContextScope;

import tf.c_2;
import tf.f_2;

public final class ManagerProvider implements c_2 {
    private final f_2 handler;
    private final f_2 loader;
    private final f_2 track;

    @Override public AudioTrackSyncController get() {
        return createManager((MediaState) this.track.get(), (AdAwareTrackSelector) this.handler.get(), (ContextScope) this.loader.get());
    }

    /**
     * Argument order here is track, handler, loader, matching createManager. get() casts each
     * supplier's result to that slot's type, so swapped suppliers fail with ClassCastException.
     */
    public static ManagerProvider create(f_2 track, f_2 handler, f_2 loader) {
        return new ManagerProvider(track, handler, loader);
    }

    public static AudioTrackSyncController createManager(MediaState track, AdAwareTrackSelector handler, ContextScope loader) {
        return new AudioTrackSyncController(track, handler, loader);
    }

    private ManagerProvider(f_2 track, f_2 handler, f_2 loader) {
        this.track = track;
        this.handler = handler;
        this.loader = loader;
    }
}
