/*
 * Builds a new PlaybackTimeTracker on each get() from four f_2 suppliers, each asked again on
 * every call. Whether two trackers share a scope, state, config or event source therefore depends
 * on what those suppliers return.
 */
package com.bitmovin.player.core.live;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.playback.PlaybackState;
import com.bitmovin.player.core.scope.PlayerScope2;

import tf.c_2;
import tf.f_2;

public final class LiveConfigProvider implements c_2 {
    private final f_2 configProvider;

    private final f_2 playerScopeProvider;

    private final f_2 eventSourceProvider;

    private final f_2 playbackStateProvider;

    @Override
    public PlaybackTimeTracker get() {
        // Each supplied value is cast to the type createInstance expects. The order here differs
        // from the field declaration order but matches createInstance.
        return createInstance((PlayerScope2) this.playerScopeProvider.get(),
                (PlaybackState) this.playbackStateProvider.get(), (PlayerConfig) this.configProvider.get(),
                (PlayerEventSource) this.eventSourceProvider.get());
    }

    /**
     * Arguments must come in the order scope, state, config, events. All four are typed f_2, so a
     * swap compiles and shows up only as a ClassCastException when get() runs.
     */
    public static LiveConfigProvider create(f_2 playerScopeProvider, f_2 playbackStateProvider,
            f_2 configProvider, f_2 eventSourceProvider) {
        return new LiveConfigProvider(playerScopeProvider, playbackStateProvider, configProvider, eventSourceProvider);
    }

    public static PlaybackTimeTracker createInstance(PlayerScope2 playerScope, PlaybackState playbackState,
            PlayerConfig playerConfig, PlayerEventSource eventSource) {
        return new PlaybackTimeTracker(playerScope, playbackState, playerConfig, eventSource);
    }

    private LiveConfigProvider(f_2 playerScopeProvider, f_2 playbackStateProvider,
            f_2 configProvider, f_2 eventSourceProvider) {
        this.playerScopeProvider = playerScopeProvider;
        this.playbackStateProvider = playbackStateProvider;
        this.configProvider = configProvider;
        this.eventSourceProvider = eventSourceProvider;
    }
}
