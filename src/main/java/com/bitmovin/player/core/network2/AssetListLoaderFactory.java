/*
 * Produces a DataSourceFactoryProvider from an Android Context, the PlayerConfig and a
 * ForwardingBandwidthMeter. The factory is obtained through the static create method, and get()
 * reads all three f_2 fields and forwards them to newInstance, which constructs the provider.
 */
package com.bitmovin.player.core.network2;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

import tf.c_2;
import tf.f_2;

public final class AssetListLoaderFactory implements c_2<DataSourceFactoryProvider> {

    private final f_2<Context> contextProvider;
    private final f_2<PlayerConfig> configProvider;
    /**
     * Despite its name, this field supplies the ForwardingBandwidthMeter that the created provider
     * receives.
     */
    private final f_2<ForwardingBandwidthMeter> interstitialManagerProvider;

    @Override
    public DataSourceFactoryProvider get() {
        // Builds a new DataSourceFactoryProvider on every call, reading the three dependencies at
        // that moment.
        return newInstance(contextProvider.get(), configProvider.get(), interstitialManagerProvider.get());
    }

    public static AssetListLoaderFactory create(
            f_2<Context> contextProvider,
            f_2<PlayerConfig> configProvider,
            f_2<ForwardingBandwidthMeter> interstitialManagerProvider) {
        return new AssetListLoaderFactory(contextProvider, configProvider, interstitialManagerProvider);
    }

    public static DataSourceFactoryProvider newInstance(Context context, PlayerConfig config, ForwardingBandwidthMeter bandwidthMeter) {
        return new DataSourceFactoryProvider(context, config, bandwidthMeter);
    }

    private AssetListLoaderFactory(
            f_2<Context> contextProvider,
            f_2<PlayerConfig> configProvider,
            f_2<ForwardingBandwidthMeter> interstitialManagerProvider
            ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.interstitialManagerProvider = interstitialManagerProvider;
    }

}
