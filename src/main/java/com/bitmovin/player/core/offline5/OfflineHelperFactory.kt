/*
 * Chooses the downloader for offline content by its source type and lists the track-state
 * factories. Dash, HLS and Smooth sources share one track download handler that differs only in
 * the manifest MIME type passed in. Progressive sources get a separate handler that takes no MIME
 * type. Every handler receives the same content, user agent, context, track-state thread and
 * warning listener.
 */
package com.bitmovin.player.core.offline5

import android.content.Context
import android.os.HandlerThread
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.download2.OfflineDownloader
import com.bitmovin.player.core.download2.OfflineTrackDownloadHandler
import com.bitmovin.player.core.files.ProgressiveTrackState
import com.bitmovin.player.core.files.SerializableTrackState
import com.bitmovin.player.core.files.ThumbnailTrackState
import com.bitmovin.player.core.progressive.OfflineDownloadHandler
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent

internal object OfflineHelperFactory {
    /**
     * Five factories: one per streaming format key, plus the progressive and thumbnail track
     * states.
     */
    @JvmField
    val sourceFactories = arrayOf<SerializableTrackState.Factory>(
        DashStreamKey,
        HlsStreamKey,
        SmoothStreamKey,
        ProgressiveTrackState,
        ThumbnailTrackState
    )

    @JvmStatic
    fun createLoader(
        offlineContent: OfflineContent,
        userAgent: String,
        context: Context,
        trackStateHandlerThread: HandlerThread,
        warningCallback: SourceWarningListener
    ): OfflineDownloader {
        // The when has no else branch, so adding a SourceType value stops this from compiling
        // until that value gets a branch.
        return when (offlineContent.sourceConfig.type) {
            SourceType.Dash -> OfflineTrackDownloadHandler(
                offlineContent,
                userAgent,
                context,
                trackStateHandlerThread,
                ManifestMimeType.Dash,
                warningCallback
            )
            SourceType.Hls -> OfflineTrackDownloadHandler(
                offlineContent,
                userAgent,
                context,
                trackStateHandlerThread,
                ManifestMimeType.Hls,
                warningCallback
            )
            SourceType.Smooth -> OfflineTrackDownloadHandler(
                offlineContent,
                userAgent,
                context,
                trackStateHandlerThread,
                ManifestMimeType.SmoothStreaming,
                warningCallback
            )
            // Progressive content takes no ManifestMimeType argument.
            SourceType.Progressive -> OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                trackStateHandlerThread,
                warningCallback
            )
        }
    }
}
