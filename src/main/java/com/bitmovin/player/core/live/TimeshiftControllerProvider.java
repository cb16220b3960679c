/*
 * Creates a new PlayheadController on each get(), wiring in the scope, playback state, event
 * source, playlist sources, MediaPlayerCore and a LiveSyncHandle drawn from six f_2 suppliers at
 * call time. create and the private constructor only store the suppliers, so nothing is fetched
 * until get() runs.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaylistSources;

import tf.c_2;
import tf.f_2;

public final class TimeshiftControllerProvider implements c_2 {
    private final f_2 mediaPlayerCoreProvider;

    private final f_2 playerScopeProvider;

    private final f_2 playbackStateProvider;

    private final f_2 eventSourceProvider;

    private final f_2 playlistSourcesProvider;

    /**
     * Supplies the LiveSyncHandle that is passed last to the controller. Its value is cast to that
     * interface, so any implementation of it is accepted.
     */
    private final f_2 liveSyncProvider;

    @Override
    public PlayheadController get() {
        // Fields are read in createInstance order, not declaration order. A supplier that yields
        // the wrong type fails here with ClassCastException.
        return createInstance((PlayerScope2) this.playerScopeProvider.get(),
                (PlaybackState) this.playbackStateProvider.get(), (PlayerEventSource) this.eventSourceProvider.get(),
                (PlaylistSources) this.playlistSourcesProvider.get(),
                (MediaPlayerCore) this.mediaPlayerCoreProvider.get(), (LiveSyncHandle) this.liveSyncProvider.get());
    }

    /**
     * Order is scope, state, events, sources, core, live sync. Every argument is f_2, so swapped
     * arguments compile and fail only at the first get().
     */
    public static TimeshiftControllerProvider create(f_2 playerScopeProvider, f_2 playbackStateProvider,
            f_2 eventSourceProvider, f_2 playlistSourcesProvider,
            f_2 mediaPlayerCoreProvider, f_2 liveSyncProvider) {
        return new TimeshiftControllerProvider(playerScopeProvider, playbackStateProvider, eventSourceProvider,
                playlistSourcesProvider, mediaPlayerCoreProvider, liveSyncProvider);
    }

    public static PlayheadController createInstance(PlayerScope2 scope, PlaybackState playbackState,
        PlayerEventSource eventSource, PlaylistSources playlistSources, MediaPlayerCore mediaPlayerCore,
        LiveSyncHandle liveSync) {
        return new PlayheadController(scope, playbackState, eventSource, playlistSources, mediaPlayerCore, liveSync);
    }

    private TimeshiftControllerProvider(f_2 playerScopeProvider, f_2 playbackStateProvider,
            f_2 eventSourceProvider, f_2 playlistSourcesProvider,
            f_2 mediaPlayerCoreProvider, f_2 liveSyncProvider) {
        this.playerScopeProvider = playerScopeProvider;
        this.playbackStateProvider = playbackStateProvider;
        this.eventSourceProvider = eventSourceProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
        this.mediaPlayerCoreProvider = mediaPlayerCoreProvider;
        this.liveSyncProvider = liveSyncProvider;
    }
}
