/*
 * Creates LinearAdResolver instances from three providers: an AdBreakEventHandler, a forwarding
 * bandwidth meter and the player config. The private constructor only stores the providers. Each
 * get reads all three, casts them and passes them through newInstance, so every call yields a new
 * resolver.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter;

public final class PlaybackFactory implements tf.c_2 {

    /**
     * Must yield an AdBreakEventHandler, the ad pod callback contract; anything else fails the
     * cast in get.
     */
    private final tf.f_2 eventHandlerProvider;

    private final tf.f_2 bandwidthMeterProvider;

    private final tf.f_2 playerConfigProvider;

    private PlaybackFactory(tf.f_2 eventHandlerProvider, tf.f_2 bandwidthMeterProvider, tf.f_2 playerConfigProvider) {
        this.eventHandlerProvider = eventHandlerProvider;
        this.bandwidthMeterProvider = bandwidthMeterProvider;
        this.playerConfigProvider = playerConfigProvider;
    }

    public static PlaybackFactory create(tf.f_2 eventHandlerProvider, tf.f_2 bandwidthMeterProvider, tf.f_2 playerConfigProvider) {
        return new PlaybackFactory(eventHandlerProvider, bandwidthMeterProvider, playerConfigProvider);
    }

    @Override
    public LinearAdResolver get() {
        return newInstance((AdBreakEventHandler) this.eventHandlerProvider.get(), (ForwardingBandwidthMeter) this.bandwidthMeterProvider.get(), (PlayerConfig) this.playerConfigProvider.get());
    }

    /**
     * Arguments are forwarded in the same order to the LinearAdResolver constructor.
     */
    public static LinearAdResolver newInstance(AdBreakEventHandler adBreakEventHandler, ForwardingBandwidthMeter bandwidthMeter, PlayerConfig config) {
        return new LinearAdResolver(adBreakEventHandler, bandwidthMeter, config);
    }
}
