/*
 * Extends the media3 chunk sample stream so that chunk load failures caused by running out of
 * storage space are retried without counting toward the retry limit. Construction just forwards
 * every argument to the base class, and only load error handling differs. All other failures fall
 * through to the base class decision, which applies the configured load error handling policy.
 */
package com.bitmovin.player.core.chunk

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.media3.exoplayer.source.chunk.Chunk
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import com.bitmovin.player.core.deficiency.ThrowableUtils
import streamoption.SampleStreamOption
import java.io.IOException

internal class ErrorTolerantChunkStream<T : ChunkSource> : ChunkSampleStream<T> {

    @Suppress("LongParameterList")
    constructor(
        primaryTrackType: Int,
        embeddedTrackTypes: IntArray?,
        embeddedTrackFormats: Array<Format?>?,
        chunkSource: T,
        callback: SequenceableLoader.Callback<ChunkSampleStream<T>>,
        allocator: Allocator,
        positionUs: Long,
        drmSessionManager: DrmSessionManager,
        drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
        mayRetryConfigurationChange: Boolean,
        sampleStreamOption: SampleStreamOption?
    ) : super(
        primaryTrackType,
        embeddedTrackTypes,
        embeddedTrackFormats,
        chunkSource,
        callback,
        allocator,
        positionUs,
        drmSessionManager,
        drmEventDispatcher,
        loadErrorHandlingPolicy,
        mediaSourceEventDispatcher,
        mayRetryConfigurationChange,
        sampleStreamOption
    )

    /**
     * Called by the loader when a chunk load fails. The returned action tells it whether to retry
     * and whether to keep counting errors.
     */
    override fun onLoadError(
        loadable: Chunk,
        loadTimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // A no-space cause gets RETRY_RESET_ERROR_COUNT, so the loader retries and restarts its
        // error count. Repeated disk-full failures therefore do not add up toward giving up the
        // load, unlike other IO errors.
        return (if (ThrowableUtils.hasNoSpaceCause(error)) {
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            super.onLoadError(loadable, loadTimeMs, loadDurationMs, error, errorCount)
        })!!
    }
}
