/*
 * Builds an OfflineDownloadManager by passing the index, the downloader factory and the three
 * state files straight to its internal constructor, in the same order.
 */
package com.bitmovin.player.core.offline4

import android.content.Context
import com.bitmovin.media3.exoplayer.offline.J_2
import com.bitmovin.media3.exoplayer.offline.z_2
import java.io.File

internal fun createDownloadManager(
    context: Context,
    downloadIndex: J_2,
    downloaderFactory: z_2,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File,
): OfflineDownloadManager {
    return OfflineDownloadManager(
        context, downloadIndex, downloaderFactory,
        downloadStateFile, completedTaskCountFile, completedTaskWeightFile
    )
}
