package com.bitmovin.player.core.hls

import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory

/**
 * An [HlsDataSourceFactory] that replaces the media data type (1) with a forced request data type
 */
class ForcedRequestTypeDataSourceFactory(
    private val forcedRequestType: Int,
    private val hlsDataSourceFactory: HlsDataSourceFactory,
) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        // All other data types pass through unchanged, so the forced type only affects media
        // requests.
        val forwarded = if (dataType == 1) forcedRequestType else dataType
        return hlsDataSourceFactory.createDataSource(forwarded)
    }
}
