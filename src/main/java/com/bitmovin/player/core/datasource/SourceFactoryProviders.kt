/*
 * Builds the stream-type-specific factories used for HLS, DASH and Smooth Streaming. The factories
 * the holder supplies are wired into each one.
 */
package com.bitmovin.player.core.datasource

import com.bitmovin.player.core.dash.DashChunkSource
import com.bitmovin.player.core.dash.UtcInjectingDashMediaSource
import com.bitmovin.player.core.hls.SniffingHlsExtractorFactory
import com.bitmovin.player.core.network.CustomSmoothChunkSourceFactory
import com.bitmovin.player.core.network.SmoothStreamingMediaSource

internal fun createHlsExtractorFactory(allowExtractorSniffing: Boolean): SniffingHlsExtractorFactory {
    // Only the sniffing flag comes from the caller. The first constructor argument is fixed.
    return SniffingHlsExtractorFactory(4, allowExtractorSniffing)
}

internal fun createChunkSourceProvider(
    factoryHolder: DataSourceFactoryHolder,
    chunkSourceFactory: DashChunkSource.Factory,
): UtcInjectingDashMediaSource.UtcInjectingFactory {
    // The DASH factory gets the given chunk source factory plus the holder's data factory.
    return UtcInjectingDashMediaSource.UtcInjectingFactory(
        chunkSourceFactory,
        factoryHolder.dataDataSourceFactory,
    )
}

internal fun createDataSourceFactory(factoryHolder: DataSourceFactoryHolder): SmoothStreamingMediaSource.Factory {
    // The holder's manifest factory backs the Smooth chunk source, and its data factory is passed
    // as the second factory argument.
    return SmoothStreamingMediaSource.Factory(
        CustomSmoothChunkSourceFactory(factoryHolder.manifestDataSourceFactory),
        factoryHolder.dataDataSourceFactory,
    )
}
