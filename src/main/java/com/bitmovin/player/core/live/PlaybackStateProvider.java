/*
 * Produces a new LiveOffsetProvider on each get(), built from six values drawn from f_2 suppliers
 * at call time. createInstance lets callers that already hold those values skip the suppliers.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;
import com.bitmovin.player.core.source2.PlaylistSources;
import com.bitmovin.player.core.util.ClockSource;

import tf.c_2;
import tf.f_2;

public final class PlaybackStateProvider implements c_2 {
    private final f_2 playerScopeProvider;

    private final f_2 playerConfigProvider;

    private final f_2 playlistSourcesProvider;

    private final f_2 mediaPlayerCoreProvider;

    private final f_2 clockSourceProvider;

    private final f_2 playbackStateProvider;

    @Override
    public LiveOffsetProvider get() {
        // Each supplier is called once per get(), in the order state, core, clock, scope, config,
        // sources, which is also createInstance's parameter order. A supplier that returns the
        // wrong type throws ClassCastException here.
        return createInstance((PlaybackState) this.playbackStateProvider.get(),
                (MediaPlayerCore) this.mediaPlayerCoreProvider.get(), (ClockSource) this.clockSourceProvider.get(),
                (PlayerScope2) this.playerScopeProvider.get(), (PlayerConfig) this.playerConfigProvider.get(),
                (PlaylistSources) this.playlistSourcesProvider.get());
    }

    /**
     * Parameter order is state, core, clock, scope, config, sources. All six share the type f_2,
     * so the compiler cannot catch a swapped pair, and the mismatch only shows as a cast failure
     * on the first get().
     */
    public static PlaybackStateProvider create(f_2 playbackStateProvider, f_2 mediaPlayerCoreProvider,
        f_2 clockSourceProvider, f_2 playerScopeProvider,
        f_2 playerConfigProvider,
        f_2 playlistSourcesProvider) {
        return new PlaybackStateProvider(playbackStateProvider, mediaPlayerCoreProvider, clockSourceProvider,
                playerScopeProvider, playerConfigProvider, playlistSourcesProvider);
    }

    public static LiveOffsetProvider createInstance(PlaybackState playbackState, MediaPlayerCore mediaPlayerCore,
        ClockSource clockSource, PlayerScope2 playerScope,
        PlayerConfig playerConfig,
        PlaylistSources playlistSources) {
        return new LiveOffsetProvider(playbackState, mediaPlayerCore, clockSource, playerScope, playerConfig,
                playlistSources);
    }

    /**
     * Private, so construction goes through create. Fields are assigned in parameter order and
     * never change afterwards.
     */
    private PlaybackStateProvider(f_2 playbackStateProvider, f_2 mediaPlayerCoreProvider,
            f_2 clockSourceProvider, f_2 playerScopeProvider,
            f_2 playerConfigProvider, f_2 playlistSourcesProvider) {
        this.playbackStateProvider = playbackStateProvider;
        this.mediaPlayerCoreProvider = mediaPlayerCoreProvider;
        this.clockSourceProvider = clockSourceProvider;
        this.playerScopeProvider = playerScopeProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.playlistSourcesProvider = playlistSourcesProvider;
    }
}
