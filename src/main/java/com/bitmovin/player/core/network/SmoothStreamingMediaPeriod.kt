/*
 * Media period for Smooth Streaming that overrides only how each selected track's sample stream is
 * built, returning an ErrorTolerantChunkStream. For a selection, it finds the stream element index
 * from the track group's position and asks the chunk source factory for a chunk source over that
 * element. It then passes the element's track type, that chunk source, this period, the allocator,
 * the start position and the inherited DRM, error-policy and event objects into the stream.
 */
package com.bitmovin.player.core.network

import com.bitmovin.media3.datasource.J_2
import com.bitmovin.media3.exoplayer.drm.t_2
import com.bitmovin.media3.exoplayer.drm.x_2
import com.bitmovin.media3.exoplayer.smoothstreaming.d_2
import com.bitmovin.media3.exoplayer.smoothstreaming.e_2
import com.bitmovin.media3.exoplayer.source.P
import com.bitmovin.media3.exoplayer.source.m_2
import com.bitmovin.media3.exoplayer.trackselection.w_2
import com.bitmovin.media3.exoplayer.upstream.D_2
import com.bitmovin.media3.exoplayer.upstream.L_2
import com.bitmovin.media3.exoplayer.upstream.k_2
import com.bitmovin.player.core.chunk.ErrorTolerantChunkStream

internal class SmoothStreamingMediaPeriod(
    manifest: o7.a_2,
    chunkSourceFactory: com.bitmovin.media3.exoplayer.smoothstreaming.c_2,
    mediaTransferListener: J_2?,
    compositeSequenceableLoaderFactory: m_2,
    cmcdConfiguration: k_2?,
    drmSessionManager: x_2,
    drmEventDispatcher: t_2,
    loadErrorHandlingPolicy: D_2,
    mediaSourceEventDispatcher: P,
    manifestLoaderErrorThrower: L_2,
    allocator: com.bitmovin.media3.exoplayer.upstream.c_2,
) : e_2(
    manifest,
    chunkSourceFactory,
    mediaTransferListener,
    compositeSequenceableLoaderFactory,
    cmcdConfiguration,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    manifestLoaderErrorThrower,
    allocator,
) {
    override fun buildSampleStream(
        selection: w_2,
        positionUs: Long,
    ): com.bitmovin.media3.exoplayer.source.chunk.k_2<d_2> {
        // An absent track group gives -1 here, and the streamElements lookup below then throws.
        val streamElementIndex = trackGroups.indexOf(selection.trackGroup)
        val chunkSource = chunkSourceFactory.createChunkSource(
            manifestLoaderErrorThrower,
            manifest,
            streamElementIndex,
            selection,
            transferListener,
            cmcdConfiguration,
        )
        // The track type comes from the same element the chunk source reads, so the stream and its
        // source describe one element.
        val trackType = manifest.streamElements[streamElementIndex].type
        return ErrorTolerantChunkStream(
            trackType,
            null,
            null,
            chunkSource,
            this,
            allocator,
            positionUs,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaSourceEventDispatcher,
            false,
            null,
        )
    }
}
