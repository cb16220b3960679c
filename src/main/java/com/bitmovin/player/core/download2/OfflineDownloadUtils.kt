/*
 * Stateless helpers shared by the downloaders: building stream-key strings and cache keys, mapping
 * Media3 download state codes to option entry states, building a minimal OfflineOptions, and
 * creating a Handler for the track-state thread.
 */
package com.bitmovin.player.core.download2

import android.os.Handler
import android.os.HandlerThread
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.offline.OfflineContentUtils
import com.bitmovin.player.core.options.DefaultOfflineOptions
import com.bitmovin.player.core.options.OfflineOptions
import com.bitmovin.player.core.offline.ThumbnailEntry
import com.bitmovin.player.core.options.VideoEntry
import com.bitmovin.player.offline.OfflineContent
import java.util.UUID

internal object OfflineDownloadUtils {
    /**
     * Formats a StreamKey as : periodIndex:groupIndex:streamIndex
     */
    fun formatStreamKey(streamKey: StreamKey): String {
        // For example, StreamKey(0, 1, 2) becomes "0:1:2".
        return "${streamKey.periodIndex}" +
            ":${streamKey.groupIndex}" +
            ":${streamKey.streamIndex}"
    }

    /**
     * Prefixes the key with the content's cache key prefix, so the same key, such as "thumb",
     * stays separate across different content.
     */
    fun getCacheKey(key: String, offlineContent: OfflineContent): String {
        return OfflineContentUtils.getCacheKeyPrefix(offlineContent) + key
    }

    fun getVideoAction(offlineContentOptions: OfflineContentOptions): OfflineOptionEntryAction? {
        // Reads only the first video option, so the list must not be empty.
        return offlineContentOptions.getVideoOptions()[0].getAction()
    }

    fun createDownloadEntry(
        offlineOptionEntryState: OfflineOptionEntryState,
        optionEntry: ThumbnailEntry?
    ): OfflineOptions {
        // The entry gets a fresh random id on each call and carries the given state; the result
        // has no audio or subtitle entries and an optional thumbnail entry.
        val videoEntry = VideoEntry(
            UUID.randomUUID().toString(),
            -1,
            null,
            null,
            null,
            -1,
            -1,
            -1f,
            StreamKey(0, 0, 0),
            offlineOptionEntryState
        )

        return DefaultOfflineOptions(
            listOf(videoEntry),
            listOf(),
            listOf(),
            optionEntry
        )
    }

    fun resolveState(oldState: OfflineOptionEntryState, newState: Int): OfflineOptionEntryState {
        // A queued update does not clear an earlier failure, so a Failed state stays Failed until
        // some other state code arrives.
        return if (oldState == OfflineOptionEntryState.Failed && newState == Download.STATE_QUEUED) {
            OfflineOptionEntryState.Failed
        } else {
            stateFromCode(newState)
        }
    }

    fun stateFromCode(downloadState: Int): OfflineOptionEntryState {
        return when (downloadState) {
            // Queued and restarting are both shown as Suspended, and any code not listed here maps
            // to NotDownloaded.
            Download.STATE_QUEUED, Download.STATE_RESTARTING -> OfflineOptionEntryState.Suspended
            Download.STATE_STOPPED -> OfflineOptionEntryState.NotDownloaded
            Download.STATE_DOWNLOADING -> OfflineOptionEntryState.Downloading
            Download.STATE_COMPLETED -> OfflineOptionEntryState.Downloaded
            Download.STATE_FAILED -> OfflineOptionEntryState.Failed
            Download.STATE_REMOVING -> OfflineOptionEntryState.Deleting
            else -> OfflineOptionEntryState.NotDownloaded
        }
    }

    /**
     * The Handler is bound to the thread's looper, so posted work runs on that thread.
     */
    fun createHandler(handlerThread: HandlerThread): Handler {
        return Handler(handlerThread.looper)
    }
}
