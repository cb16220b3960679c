/*
 * Builds the per-format media source factories for DASH, HLS, SmoothStreaming and progressive
 * media, each from a shared DataSourceFactoryHolder.
 */
package com.bitmovin.player.core.datasource;

import com.bitmovin.media3.exoplayer.dash.DashMediaSource$Factory;
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource$Factory;
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource$Factory;
import com.bitmovin.player.api.PlayerConfig;

public interface MediaSourceFactories {
    DashMediaSource$Factory createDashFactory(DataSourceFactoryHolder dataSourceFactoryHolder);

    /**
     * Only the progressive factory also takes the PlayerConfig alongside the holder, and it
     * returns the nested ProgressiveSourceFactory type.
     */
    com.bitmovin.player.core.source.ConfigurableProgressiveMediaSource.ProgressiveSourceFactory createSourceFactory(DataSourceFactoryHolder dataSourceFactoryHolder, PlayerConfig playerConfig);

    HlsMediaSource$Factory createHlsFactory(DataSourceFactoryHolder dataSourceFactoryHolder);

    SsMediaSource$Factory createSmoothStreamingFactory(DataSourceFactoryHolder dataSourceFactoryHolder);
}
