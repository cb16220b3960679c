/*
 * Creates a new PlayerAdaptiveTrackSelection.Factory from the player config and event source on
 * every get(), fetching both from tf.f_2 providers at call time. The returned value is that
 * factory, not a parameters object.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.events.PlayerEventSource;

public final class TrackSelectionParametersProvider implements tf.c_2 {
    /**
     * Supplies the PlayerConfig.
     */
    private final tf.f_2 providerA;
    /**
     * Supplies the PlayerEventSource.
     */
    private final tf.f_2 providerB;

    public static TrackSelectionParametersProvider create(tf.f_2 configProvider, tf.f_2 eventSourceProvider) {
        return new TrackSelectionParametersProvider(configProvider, eventSourceProvider);
    }

    public static PlayerAdaptiveTrackSelection.Factory createParameters(PlayerConfig playerConfig, PlayerEventSource playerEventSource) {
        return new PlayerAdaptiveTrackSelection.Factory(playerConfig, playerEventSource);
    }

    @Override
    public PlayerAdaptiveTrackSelection.Factory get() {
        return createParameters((PlayerConfig) this.providerA.get(), (PlayerEventSource) this.providerB.get());
    }

    private TrackSelectionParametersProvider(tf.f_2 configProvider, tf.f_2 eventSourceProvider) {
        this.providerA = configProvider;
        this.providerB = eventSourceProvider;
    }
}
