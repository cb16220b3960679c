package com.bitmovin.player.core.hls

import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.network2.NetworkDataSourceFactory

/**
 * An [HlsDataSourceFactory] that adds the [HttpRequestType] based on the requested data type.
 */
class RequestTypeDataSourceFactory(
    private val dataSourceFactory: DataSource.Factory,
) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        // Only a NetworkDataSourceFactory can tag requests, so any other factory ignores the data
        // type.
        if (dataSourceFactory !is NetworkDataSourceFactory) {
            return dataSourceFactory.createDataSource()
        }

        // Any data type other than 3, 10001, 10002 and 10003 is tagged as Unknown, so new custom
        // types need an entry here.
        val requestType = when(dataType) {
            3 -> HttpRequestType.KeyHlsAes
            // custom data types of video, audio and subtitle segments
            10001 -> HttpRequestType.MediaVideo
            10002 -> HttpRequestType.MediaAudio
            10003 -> HttpRequestType.MediaSubtitles
            else -> HttpRequestType.Unknown
        }

        return dataSourceFactory.createDataSourceFor(requestType)
    }
}
