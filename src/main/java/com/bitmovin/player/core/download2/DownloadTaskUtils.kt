package com.bitmovin.player.core.download2

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.core.offline4.OfflineDownloadManager
import com.bitmovin.player.core.offline5.IndexedStreamKey
import com.bitmovin.player.core.util.ManifestMimeType

internal object DownloadTaskUtils {
    /**
     * Calculate the weight of a given download task.
     * Used for calculating the weighted scheduled task progress.
     *
     * @param download Task used for calculating the weight.
     *
     * @return Weight of download task.
     */
    internal fun getTaskWeight(download: Download): Int {
        // WebVTT requests weigh 1 whatever their stream keys.
        if (download.request.mimeType == ManifestMimeType.TextMimeType.WebVtt.mimeType) {
            return 1
        }

        // Weight depends on the track type of the first stream key
        val trackType = (download.request.streamKeys.firstOrNull() as? IndexedStreamKey)?.trackIndex
        // Only the first key counts, and only if it is an IndexedStreamKey. Index 1 gives 4, 2
        // gives 10 and 3 gives 1. Having no key, another key type or another index gives 5.
        when (trackType) {
            1 -> return 4
            2 -> return 10
            3 -> return 1
        }

        return 5
    }

    fun createProgressTracker(
        downloadManager: OfflineDownloadManager,
        updateIntervalMs: Long,
    ) = ProgressTracker(downloadManager, updateIntervalMs)

    fun createHandlerThread(name: String) = HandlerThread(name)

    fun createHandler(looper: Looper) = Handler(looper)
}
