/*
 * Extends the progressive media period, passing every argument to the base, and changes two
 * behaviors. Load errors that ThrowableUtils reports as having a no-space cause are retried with a
 * reset error count, and stream keys are never reported. All other load errors go through the base
 * handling, so the load error handling policy still decides them.
 */
package com.bitmovin.player.core.source

import android.net.Uri
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaExtractor
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaPeriod
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import com.bitmovin.player.core.deficiency.ThrowableUtils
import java.io.IOException

class RetryingProgressiveMediaSource(
    uri: Uri,
    dataSource: DataSource,
    progressiveMediaExtractor: ProgressiveMediaExtractor,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    listener: ProgressiveMediaPeriod.Listener,
    allocator: Allocator,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    singleTrackId: Int,
    singleTrackFormat: Format?,
    imageDurationUs: Long,
    downloadExecutor: t7.c_2?
) : ProgressiveMediaPeriod(
    uri,
    dataSource,
    progressiveMediaExtractor,
    drmSessionManager,
    drmEventDispatcher,
    loadErrorHandlingPolicy,
    mediaSourceEventDispatcher,
    listener,
    allocator,
    customCacheKey,
    continueLoadingCheckIntervalBytes,
    singleTrackId,
    singleTrackFormat,
    imageDurationUs,
    downloadExecutor
) {
    override fun onLoadError(
        loadable: ProgressiveMediaPeriod.ExtractingLoadable,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): Loader.LoadErrorAction {
        // Resetting the count makes each such failure start counting again from zero, so these
        // errors never move the load toward the policy's retry limit.
        return if (ThrowableUtils.hasNoSpaceCause(error)) {
            // Out-of-space errors are retried with a reset error count.
            Loader.RETRY_RESET_ERROR_COUNT
        } else {
            // The base passes the error and errorCount to the load error handling policy, which
            // chooses between retrying and failing.
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }

    /**
     * An empty list is returned whatever tracks are selected, including an empty selection list.
     */
    override fun getStreamKeys(trackSelections: List<ExoTrackSelection>): List<StreamKey> {
        // No stream keys are reported for progressive media.
        return emptyList()
    }
}
