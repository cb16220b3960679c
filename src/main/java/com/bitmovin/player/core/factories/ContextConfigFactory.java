/*
 * Produces a ForwardingBandwidthMeter from a Context and the PlayerConfig, both taken from
 * providers only when get() runs. The static provideContextConfig forwards them to
 * CoreServicesFactory.Companion.createForwardingBandwidthMeter.
 */
package com.bitmovin.player.core.factories;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter;

public final class ContextConfigFactory implements tf.Factory {
    private final tf.Provider configProvider;
    private final tf.Provider contextProvider;

    @Override
    public ForwardingBandwidthMeter get() {
        // The Context provider is read before the config provider, matching the parameter order of
        // provideContextConfig.
        return provideContextConfig((Context) this.contextProvider.get(), (PlayerConfig) this.configProvider.get());
    }

    /**
     * The first argument must supply the Context and the second the PlayerConfig. The constructor
     * stores them in that order, which is not the order in which the fields are declared.
     */
    public static ContextConfigFactory create(tf.Provider lazy, tf.Provider lazy2) {
        return new ContextConfigFactory(lazy, lazy2);
    }

    public static ForwardingBandwidthMeter provideContextConfig(Context context, PlayerConfig playerConfig) {
        return (ForwardingBandwidthMeter) tf.Preconditions.checkNotNullFromProvides(CoreServicesFactory.Companion.createForwardingBandwidthMeter(context, playerConfig));
    }

    private ContextConfigFactory(tf.Provider lazy, tf.Provider lazy2) {
        this.contextProvider = lazy;
        this.configProvider = lazy2;
    }
}
