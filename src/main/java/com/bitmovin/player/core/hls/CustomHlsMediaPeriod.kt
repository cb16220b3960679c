/*
 * Every constructor argument but the last is forwarded unchanged to HlsMediaPeriod, and the last
 * only feeds the flag override. buildSampleStreamWrapper assembles one wrapper from the period's
 * inherited state. It derives a data type from the track type and wraps the shared data source
 * factory so that requests of data type 1 carry that type. It then builds an HlsChunkSource over
 * the wrapping factory and hands that chunk source to a CustomHlsSampleStreamWrapper.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import com.bitmovin.media3.common.DrmInitData
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.hls.HlsChunkSource
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsExtractorFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaPeriod
import com.bitmovin.media3.exoplayer.hls.HlsSampleStreamWrapper
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy

// HlsMediaPeriod that can expose the emsg track group instead of ID3 for chunkless preparations
// and requests media of each sample stream wrapper with a data type derived from its track type
internal class CustomHlsMediaPeriod(
    extractorFactory: HlsExtractorFactory,
    playlistTracker: HlsPlaylistTracker,
    dataSourceFactory: HlsDataSourceFactory,
    mediaTransferListener: TransferListener?,
    cmcdConfiguration: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    eventDispatcher: MediaSourceEventListener.EventDispatcher,
    allocator: Allocator,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    allowChunklessPreparation: Boolean,
    metadataType: Int,
    useSessionKeys: Boolean,
    playerId: PlayerId,
    timestampAdjusterInitializationTimeoutMs: Long,
    private val exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations: Boolean
) : HlsMediaPeriod(
    extractorFactory,
    playlistTracker,
    dataSourceFactory,
    mediaTransferListener,
    cmcdConfiguration,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    eventDispatcher,
    allocator,
    compositeSequenceableLoaderFactory,
    allowChunklessPreparation,
    metadataType,
    useSessionKeys,
    playerId,
    timestampAdjusterInitializationTimeoutMs,
) {

    /**
     * Reports the constructor flag exactly as given; nothing in this class reads it.
     */
    override fun bitmovinShouldExposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations(): Boolean = exposeEmsgTrackGroupInsteadOfId3ForChunklessPreparations

    /**
     * Each call builds a fresh forcing factory, chunk source and wrapper, so the forced data type
     * is fixed per wrapper by the trackType passed in, while the allocator, DRM manager, error
     * policy and dispatchers are the period's shared instances.
     */
    override fun buildSampleStreamWrapper(
        uid: String,
        trackType: Int,
        playlistUrls: Array<Uri>,
        playlistFormats: Array<Format>,
        muxedAudioFormat: Format?,
        muxedCaptionFormats: MutableList<Format>?,
        overridingDrmInitData: MutableMap<String, DrmInitData>,
        positionUs: Long,
    ): HlsSampleStreamWrapper {
        val primarySourceDataType = FetchContinuation.trackTypeOf(trackType)
        // Only data type 1 is replaced; any other data type the chunk source asks for, such as 3,
        // passes through to this.dataSourceFactory unchanged.
        val hlsDataSourceFactory = ForcedRequestTypeDataSourceFactory(primarySourceDataType, this.dataSourceFactory)
        // muxedCaptionFormats goes to the chunk source here, while muxedAudioFormat and positionUs
        // go only to the wrapper below.
        val trackSelection = HlsChunkSource(
            this.extractorFactory,
            this.playlistTracker,
            playlistUrls,
            playlistFormats,
            hlsDataSourceFactory,
            this.mediaTransferListener,
            this.timestampAdjusterProvider,
            this.timestampAdjusterInitializationTimeoutMs,
            muxedCaptionFormats,
            this.playerId,
            this.cmcdConfiguration,
        )

        // The chunk source held in trackSelection is the wrapper's only path to media requests, so
        // every segment it loads goes through the forcing factory built above.
        return CustomHlsSampleStreamWrapper(
            uid,
            trackType,
            this.sampleStreamWrapperCallback,
            trackSelection,
            overridingDrmInitData,
            this.allocator,
            positionUs,
            muxedAudioFormat,
            this.drmSessionManager,
            this.drmEventDispatcher,
            this.loadErrorHandlingPolicy,
            this.eventDispatcher,
            this.metadataType
        )
    }

}
