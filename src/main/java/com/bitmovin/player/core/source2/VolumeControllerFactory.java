/*
 * Builds VolumeController objects from four stored holders: a session scope, player state, an
 * event source and the media player core. get() resolves each holder, casts it to the matching
 * parameter type and passes the values to the static create, which calls the controller
 * constructor. Each call gives a new controller.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.scope.SessionScope;
import com.bitmovin.player.core.playback.PlayerState2;

public final class VolumeControllerFactory implements tf.c_2 {
    public static VolumeControllerFactory create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4) {
        return new VolumeControllerFactory(lazy, lazy2, lazy3, lazy4);
    }

    /**
     * Usable directly when the four dependencies are already resolved. The parameter order is
     * scope, state, event source, then media core, matching the order in which get() supplies
     * them.
     */
    public static VolumeController create(SessionScope scope, PlayerState2 playerState2, PlayerEventSource playerEventSource, MediaPlayerCore mediaPlayerCore) {
        return new VolumeController(scope, playerState2, playerEventSource, mediaPlayerCore);
    }

    @Override
    public VolumeController get() {
        return create((SessionScope) this.sessionScope.get(), (PlayerState2) this.playerState.get(), (PlayerEventSource) this.eventSource.get(), (MediaPlayerCore) this.mediaPlayerCore.get());
    }

    private final tf.f_2 sessionScope;
    private final tf.f_2 playerState;
    private final tf.f_2 eventSource;
    private final tf.f_2 mediaPlayerCore;

    private VolumeControllerFactory(tf.f_2 sessionScope, tf.f_2 playerState, tf.f_2 eventSource, tf.f_2 mediaPlayerCore) {
        this.sessionScope = sessionScope;
        this.playerState = playerState;
        this.eventSource = eventSource;
        this.mediaPlayerCore = mediaPlayerCore;
    }
}
