/*
 * Creates DASH chunk sources whose data source is tagged with an HTTP request type derived from
 * the track type. The nested Factory replaces Media3's default creation step: when its upstream
 * factory is a NetworkDataSourceFactory, it requests a data source for that request type, attaches
 * any transfer listener, and builds the chunk source. The chunk source itself adds no behaviour
 * and passes every argument to DefaultDashChunkSource.
 */
package com.bitmovin.player.core.dash

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.DashChunkSource
import com.bitmovin.media3.exoplayer.dash.DefaultDashChunkSource
import com.bitmovin.media3.exoplayer.dash.PlayerEmsgHandler.PlayerTrackEmsgHandler
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.source.chunk.BundledChunkExtractor
import com.bitmovin.media3.exoplayer.source.chunk.ChunkExtractor
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.player.core.network2.NetworkDataSourceFactory
import com.bitmovin.player.core.source.WrapperUtils

/**
 * Every constructor argument is passed through unchanged, so the chosen data source is the only
 * thing that differs from the default chunk source.
 */
internal class RequestTypeDashChunkSource(
    chunkExtractorFactory: ChunkExtractor.Factory,
    manifestLoaderErrorThrower: LoaderErrorThrower,
    manifest: DashManifest,
    baseUrlExclusionList: BaseUrlExclusionList,
    periodIndex: Int,
    adaptationSetIndices: IntArray,
    trackSelection: ExoTrackSelection,
    trackType: Int, dataSource: DataSource, elapsedRealtimeOffset: Long, maxSegmentsPerLoad: Int,
    enableEventMessageTrack: Boolean, closedCaptionFormats: MutableList<Format>,
    emsgHandler: PlayerTrackEmsgHandler?, playerId: PlayerId, cmcdConfiguration: CmcdConfiguration?
) :
    DefaultDashChunkSource(
        chunkExtractorFactory,
        manifestLoaderErrorThrower,
        manifest,
        baseUrlExclusionList,
        periodIndex,
        adaptationSetIndices,
        trackSelection,
        trackType,
        dataSource,
        elapsedRealtimeOffset,
        maxSegmentsPerLoad,
        enableEventMessageTrack,
        closedCaptionFormats,
        emsgHandler,
        playerId,
        cmcdConfiguration
    ) {

    /**
     * The defaults are the bundled chunk extractor and one segment per load.
     */
    class Factory(
        dataSourceFactory: DataSource.Factory,
        chunkExtractorFactory: ChunkExtractor.Factory = BundledChunkExtractor.Factory(),
        maxSegmentsPerLoad: Int = 1
    ) : DefaultDashChunkSource.Factory(chunkExtractorFactory, dataSourceFactory, maxSegmentsPerLoad) {
        override fun createDashChunkSource(
            manifestLoaderErrorThrower: LoaderErrorThrower,
            manifest: DashManifest,
            baseUrlExclusionList: BaseUrlExclusionList,
            periodIndex: Int,
            adaptationSetIndices: IntArray,
            trackSelection: ExoTrackSelection,
            trackType: Int,
            elapsedRealtimeOffset: Long,
            enableEventMessageTrack: Boolean,
            closedCaptionFormats: MutableList<Format>,
            playerEmsgHandler: PlayerTrackEmsgHandler?,
            transferListener: TransferListener?,
            playerId: PlayerId,
            cmcdConfiguration: CmcdConfiguration?
        ): DashChunkSource {
            // Copying the inherited field into a local value lets the type check below smart-cast
            // it.
            val dataSourceFactory = this.dataSourceFactory
            val dataSource: DataSource

            // Only the network factory can label requests, so other factories fall back to a plain
            // data source with no request type.
            if (dataSourceFactory is NetworkDataSourceFactory) {
                dataSource = dataSourceFactory.createDataSourceFor(
                    WrapperUtils.toHttpRequestType(trackType)
                )
            } else {
                dataSource = dataSourceFactory.createDataSource()
            }

            // The listener must be attached before the chunk source starts loading, so that its
            // transfers are reported; a null listener leaves the source without one.
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener)
            }

            return RequestTypeDashChunkSource(
                chunkExtractorFactory,
                manifestLoaderErrorThrower,
                manifest,
                baseUrlExclusionList,
                periodIndex,
                adaptationSetIndices,
                trackSelection,
                trackType,
                dataSource,
                elapsedRealtimeOffset,
                maxSegmentsPerLoad,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgHandler,
                playerId,
                cmcdConfiguration
            )
        }
    }
}
