/*
 * Supplies DefaultMediaSourceFactoryProvider objects by reading six stored suppliers and passing
 * their results to its constructor. The constructor is private, so instances come only from
 * create. Each get() call builds a fresh provider and reads every supplier again, so nothing is
 * cached here.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.core.events.EventSource;
import com.bitmovin.player.core.source.CompositeLoaderFactory;
import com.bitmovin.player.core.source2.CacheKey;
import com.bitmovin.player.core.timing.UtcTiming.UtcTimestampProvider;

public final class DashSourceProvider implements tf.c_2 {
    private final tf.f_2 analyticsProvider;
    private final tf.f_2 dashProvider;
    private final tf.f_2 dataSourceProvider;
    private final tf.f_2 eventBusProvider;
    private final tf.f_2 liveConfigProvider;
    private final tf.f_2 loaderProvider;

    public static DashSourceProvider create(tf.f_2 loaderProvider, tf.f_2 liveConfigProvider, tf.f_2 dataSourceProvider, tf.f_2 eventBusProvider, tf.f_2 dashProvider, tf.f_2 analyticsProvider) {
        return new DashSourceProvider(loaderProvider, liveConfigProvider, dataSourceProvider, eventBusProvider, dashProvider, analyticsProvider);
    }

    /**
     * Builds the provider directly from dependencies that are already resolved, without going
     * through the suppliers.
     */
    public static DefaultMediaSourceFactoryProvider newInstance(CacheKey cacheKey, SourceLiveConfig sourceLiveConfig, UtcTimestampProvider utcTimestampProvider, CompositeLoaderFactory compositeLoaderFactory, com.bitmovin.media3.exoplayer.dash.a_2 dashComponent, EventSource eventSource) {
        return new DefaultMediaSourceFactoryProvider(cacheKey, sourceLiveConfig, utcTimestampProvider, compositeLoaderFactory, dashComponent, eventSource);
    }

    private DashSourceProvider(tf.f_2 loaderProvider, tf.f_2 liveConfigProvider, tf.f_2 dataSourceProvider, tf.f_2 eventBusProvider, tf.f_2 dashProvider, tf.f_2 analyticsProvider) {
        this.loaderProvider = loaderProvider;
        this.liveConfigProvider = liveConfigProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.eventBusProvider = eventBusProvider;
        this.dashProvider = dashProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DefaultMediaSourceFactoryProvider get() {
        // Suppliers are matched by position, not by field name: loaderProvider gives the CacheKey,
        // liveConfigProvider the live config, dataSourceProvider the UTC timestamp provider,
        // eventBusProvider the loader factory, dashProvider the DASH component and
        // analyticsProvider the EventSource. A supplier that returns another type fails here with
        // a ClassCastException.
        return newInstance((CacheKey) this.loaderProvider.get(), (SourceLiveConfig) this.liveConfigProvider.get(), (UtcTimestampProvider) this.dataSourceProvider.get(), (CompositeLoaderFactory) this.eventBusProvider.get(), (com.bitmovin.media3.exoplayer.dash.a_2) this.dashProvider.get(), (EventSource) this.analyticsProvider.get());
    }
}
