/*
 * Builds Smooth Streaming chunk sources whose data source is picked for each stream element: a
 * NetworkDataSourceFactory receives a request type derived from the manifest and element index,
 * and any other factory creates a plain data source. The transfer listener, if one is given, is
 * attached before the data source is handed to the chunk source constructor along with the
 * inherited subtitle settings.
 */
package com.bitmovin.player.core.network

import com.bitmovin.media3.datasource.J_2
import com.bitmovin.media3.datasource.h_2
import com.bitmovin.media3.exoplayer.smoothstreaming.a_2
import com.bitmovin.media3.exoplayer.smoothstreaming.d_2
import com.bitmovin.media3.exoplayer.trackselection.w_2
import com.bitmovin.media3.exoplayer.upstream.L_2
import com.bitmovin.media3.exoplayer.upstream.k_2
import com.bitmovin.player.core.network2.NetworkDataSourceFactory

internal class CustomSmoothChunkSourceFactory(dataSourceFactory: h_2) : a_2.a_3(dataSourceFactory) {
    override fun createChunkSource(
        manifestLoaderErrorThrower: L_2,
        manifest: o7.a_2,
        elementIndex: Int,
        trackSelection: w_2,
        mediaTransferListener: J_2?,
        cmcdConfiguration: k_2?,
    ): d_2 {
        val dataSource = when (val dataSourceFactory = this.dataSourceFactory) {
            is NetworkDataSourceFactory -> {
                // The request type depends on both the manifest and the element index.
                val httpRequestType = HttpRequestTypeMapper.toHttpRequestType(manifest, elementIndex)
                dataSourceFactory.createDataSourceFor(httpRequestType)
            }

            else -> {
                // The !! throws NullPointerException if the factory returns null.
                dataSourceFactory.createDataSource()!!
            }
        }

        mediaTransferListener?.let { dataSource.addTransferListener(it) }

        return a_2(
            manifestLoaderErrorThrower,
            manifest,
            elementIndex,
            trackSelection,
            dataSource,
            cmcdConfiguration,
            subtitleParserFactory,
            parseSubtitlesDuringExtraction,
        )
    }
}
