/*
 * Builds an HlsAssetListLoader from a NetworkDataSourceProvider and a PlayerEventSource. The
 * static create method wraps the two f_2 dependencies, and get() later reads both and passes them
 * to newInstance.
 */
package com.bitmovin.player.core.interstitial;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.network2.NetworkDataSourceProvider;

import tf.c_2;
import tf.f_2;

public final class AdManifestLoaderFactory implements c_2<HlsAssetListLoader> {
    private final f_2<NetworkDataSourceProvider> dataSourceProvider;
    private final f_2<PlayerEventSource> eventEmitter;

    private AdManifestLoaderFactory(f_2<NetworkDataSourceProvider> dataSourceProvider, f_2<PlayerEventSource> eventEmitter) {
        this.dataSourceProvider = dataSourceProvider;
        this.eventEmitter = eventEmitter;
    }

    @Override
    public HlsAssetListLoader get() {
        // Each call reads both f_2 fields at that moment and constructs a new HlsAssetListLoader
        // from them.
        return newInstance(dataSourceProvider.get(), eventEmitter.get());
    }

    public static AdManifestLoaderFactory create(f_2<NetworkDataSourceProvider> dataSourceProvider, f_2<PlayerEventSource> eventEmitter) {
        return new AdManifestLoaderFactory(dataSourceProvider, eventEmitter);
    }

    /**
     * The same construction get() uses, offered for callers that already hold both dependencies.
     */
    public static HlsAssetListLoader newInstance(
            NetworkDataSourceProvider dataSourceProvider, PlayerEventSource playerEmitter) {
        return new HlsAssetListLoader(dataSourceProvider, playerEmitter);
    }
}
