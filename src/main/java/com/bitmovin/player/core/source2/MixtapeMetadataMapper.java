/*
 * Builds PlaybackStateHandler objects from six stored holders: a player scope, playback state,
 * event source, a local and a cast PlaybackService, and a live-sync handle. get() resolves each
 * holder, casts it and passes the values to the static create, which calls the handler
 * constructor. Each call builds a new handler.
 */
package com.bitmovin.player.core.source2;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.live.LiveSyncHandle;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.state.PlaybackState;

public final class MixtapeMetadataMapper implements tf.c_2 {
    public static MixtapeMetadataMapper create(tf.f_2 lazy, tf.f_2 lazy2, tf.f_2 lazy3, tf.f_2 lazy4, tf.f_2 lazy5, tf.f_2 lazy6) {
        return new MixtapeMetadataMapper(lazy, lazy2, lazy3, lazy4, lazy5, lazy6);
    }

    /**
     * Both PlaybackService parameters have the same type, so the compiler cannot catch a swap.
     * get() passes the local service first and the cast service second.
     */
    public static PlaybackStateHandler create(PlayerScope2 playerScope2, PlaybackState playbackState, PlayerEventSource playerEventSource, PlaybackService playbackService, PlaybackService playbackService2, LiveSyncHandle liveSyncHandle) {
        return new PlaybackStateHandler(playerScope2, playbackState, playerEventSource, playbackService, playbackService2, liveSyncHandle);
    }

    @Override
    public PlaybackStateHandler get() {
        return create((PlayerScope2) this.scope.get(), (PlaybackState) this.playbackState.get(), (PlayerEventSource) this.eventSource.get(), (PlaybackService) this.localPlaybackService.get(), (PlaybackService) this.castPlaybackService.get(), (LiveSyncHandle) this.liveSyncHandle.get());
    }

    private final tf.f_2 scope;
    private final tf.f_2 playbackState;
    private final tf.f_2 eventSource;
    private final tf.f_2 localPlaybackService;
    private final tf.f_2 castPlaybackService;
    private final tf.f_2 liveSyncHandle;

    /**
     * Field roles follow the argument order of the six-holder create.
     */
    private MixtapeMetadataMapper(tf.f_2 scope, tf.f_2 playbackState, tf.f_2 eventSource, tf.f_2 localPlaybackService, tf.f_2 castPlaybackService, tf.f_2 liveSyncHandle) {
        this.scope = scope;
        this.playbackState = playbackState;
        this.eventSource = eventSource;
        this.localPlaybackService = localPlaybackService;
        this.castPlaybackService = castPlaybackService;
        this.liveSyncHandle = liveSyncHandle;
    }
}
