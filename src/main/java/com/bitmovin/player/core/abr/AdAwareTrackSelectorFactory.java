/*
 * Builds an AdAwareTrackSelector each time get() runs, reading the context, track selection
 * factory and player config from three tf.f_2 providers at call time. create only wraps the
 * providers, while newInstance builds a selector straight from ready values.
 */
package com.bitmovin.player.core.abr;

import android.content.Context;

import com.bitmovin.media3.exoplayer.trackselection.v_2;
import com.bitmovin.player.api.PlayerConfig;

public final class AdAwareTrackSelectorFactory implements tf.c_2 {
    private final tf.f_2 contextProvider;
    private final tf.f_2 configProvider;
    private final tf.f_2 trackSelectorProvider;

    /**
     * Argument order is context, track selection factory, config, which differs from the field
     * declaration order, so callers must keep this order.
     */
    public static AdAwareTrackSelectorFactory create(tf.f_2 contextProvider, tf.f_2 trackSelectorProvider, tf.f_2 configProvider) {
        return new AdAwareTrackSelectorFactory(contextProvider, trackSelectorProvider, configProvider);
    }

    public static AdAwareTrackSelector newInstance(Context context, v_2 trackSelectionFactory, PlayerConfig playerConfig) {
        return new AdAwareTrackSelector(context, trackSelectionFactory, playerConfig);
    }

    @Override
    public AdAwareTrackSelector get() {
        // Each call creates a new selector. A provider that returns an object of the wrong type
        // fails here with a ClassCastException.
        return newInstance((Context) this.contextProvider.get(), (v_2) this.trackSelectorProvider.get(), (PlayerConfig) this.configProvider.get());
    }

    private AdAwareTrackSelectorFactory(tf.f_2 contextProvider, tf.f_2 trackSelectorProvider, tf.f_2 configProvider) {
        this.contextProvider = contextProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.configProvider = configProvider;
    }
}
