/*
 * Assembles an AdBreakScheduler from four inputs: Context, PlayerConfig, PlayerState2 and
 * AdEventListener. Each input is pulled from its own provider when get() runs and passed in that
 * order to AdConfigFactory.Companion.createAdBreakScheduler via provideContextStore. The static
 * create method only wires up the providers, and nothing is resolved until get().
 */
package com.bitmovin.player.core.factories;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.ads2.AdBreakScheduler;
import com.bitmovin.player.core.ads2.AdEventListener;
import com.bitmovin.player.core.playback.PlayerState2;

public final class ContextStoreFactory implements tf.Factory {
    private final tf.Provider configProvider;
    private final tf.Provider contextProvider;
    private final tf.Provider fourthProvider;
    private final tf.Provider thirdProvider;

    @Override
    public AdBreakScheduler get() {
        // Providers are read left to right, so the Context provider runs first and the
        // AdEventListener provider last. Each cast fails with ClassCastException if its provider
        // yields another type.
        return provideContextStore((Context) this.contextProvider.get(), (PlayerConfig) this.configProvider.get(), (PlayerState2) this.thirdProvider.get(), (AdEventListener) this.fourthProvider.get());
    }

    /**
     * The arguments map in order to Context, PlayerConfig, PlayerState2 and AdEventListener.
     * Because the parameters are untyped providers, swapping two still compiles and only fails at
     * the casts in get().
     */
    public static ContextStoreFactory create(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3, tf.Provider lazy4) {
        return new ContextStoreFactory(lazy, lazy2, lazy3, lazy4);
    }

    public static AdBreakScheduler provideContextStore(Context context, PlayerConfig playerConfig, PlayerState2 playerState2, AdEventListener adEventListener) {
        return (AdBreakScheduler) tf.Preconditions.checkNotNullFromProvides(AdConfigFactory.Companion.createAdBreakScheduler(context, playerConfig, playerState2, adEventListener));
    }

    private ContextStoreFactory(tf.Provider lazy, tf.Provider lazy2, tf.Provider lazy3, tf.Provider lazy4) {
        this.contextProvider = lazy;
        this.configProvider = lazy2;
        this.thirdProvider = lazy3;
        this.fourthProvider = lazy4;
    }
}
