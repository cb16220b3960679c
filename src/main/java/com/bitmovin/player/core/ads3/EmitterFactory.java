/*
 * Produces an AdTagFetcherFactory, the class whose static reportAdWarning AdEventForwarder calls,
 * from a network data source provider and a player event source. create stores both providers, and
 * they are read only when get runs. get casts each value and builds a new AdTagFetcherFactory per
 * call through newInstance.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.core.events.PlayerEventSource;
import com.bitmovin.player.core.network2.NetworkDataSourceProvider;

public final class EmitterFactory implements tf.c_2 {

    private final tf.f_2 dataSourceProvider;

    private final tf.f_2 eventSourceProvider;

    private EmitterFactory(tf.f_2 dataSourceProvider, tf.f_2 eventSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.eventSourceProvider = eventSourceProvider;
    }

    public static EmitterFactory create(tf.f_2 dataSourceProvider, tf.f_2 eventSourceProvider) {
        return new EmitterFactory(dataSourceProvider, eventSourceProvider);
    }

    @Override
    public AdTagFetcherFactory get() {
        return newInstance(
                (NetworkDataSourceProvider) this.dataSourceProvider.get(),
                (PlayerEventSource) this.eventSourceProvider.get()
        );
    }

    /**
     * Callable directly with ready dependencies, bypassing the providers.
     */
    public static AdTagFetcherFactory newInstance(NetworkDataSourceProvider networkDataSourceProvider, PlayerEventSource playerEventSource) {
        return new AdTagFetcherFactory(networkDataSourceProvider, playerEventSource);
    }
}
