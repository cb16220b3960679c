/*
 * Creates a new StoreTrackSelectionParametersProvider on every get() from a PlayerState2 and a
 * SourceProvider, fetched from two tf.f_2 providers at call time.
 */
package com.bitmovin.player.core.abr;

import com.bitmovin.player.core.playback.PlayerState2;
import com.bitmovin.player.core.source2.SourceProvider;

public final class AdaptationTrackSelectionFactory implements tf.c_2 {
    /**
     * Supplies the PlayerState2, the first newInstance argument.
     */
    private final tf.f_2 firstProvider;
    /**
     * Supplies the SourceProvider, the second newInstance argument.
     */
    private final tf.f_2 secondProvider;

    /**
     * The state provider must come first, because get() casts firstProvider's value to
     * PlayerState2 and secondProvider's value to SourceProvider.
     */
    public static AdaptationTrackSelectionFactory create(tf.f_2 stateProvider, tf.f_2 sourceProviderProvider) {
        return new AdaptationTrackSelectionFactory(stateProvider, sourceProviderProvider);
    }

    public static StoreTrackSelectionParametersProvider newInstance(PlayerState2 playerState2, SourceProvider sourceProvider) {
        return new StoreTrackSelectionParametersProvider(playerState2, sourceProvider);
    }

    @Override
    public StoreTrackSelectionParametersProvider get() {
        return newInstance((PlayerState2) this.firstProvider.get(), (SourceProvider) this.secondProvider.get());
    }

    private AdaptationTrackSelectionFactory(tf.f_2 stateProvider, tf.f_2 sourceProviderProvider) {
        this.firstProvider = stateProvider;
        this.secondProvider = sourceProviderProvider;
    }
}
