/*
 * Keeps the stored track-state records in an offline content's data file in step with a download
 * request. The two public methods only post work to the given handler, so each read-modify-write
 * of the file runs on that handler's thread in posting order. Both paths derive track states from
 * the request's mime type and stream keys, merge them into the stored records and write the whole
 * list back. IO errors are printed, not rethrown.
 */
package com.bitmovin.player.core.offline3

import android.os.Handler
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.core.files.ProgressiveTrackState
import com.bitmovin.player.core.files.SerializableTrackState
import com.bitmovin.player.core.files.ThumbnailTrackState
import com.bitmovin.player.core.files.TrackStateRecord
import com.bitmovin.player.core.files.TrackStateStore
import com.bitmovin.player.core.offline5.getContentDataFile
import com.bitmovin.player.core.offline5.trackStateFactories
import com.bitmovin.player.core.streamkey.DashStreamKey
import com.bitmovin.player.core.streamkey.HlsStreamKey
import com.bitmovin.player.core.streamkey.SmoothStreamKey
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException

internal class DownloadTrackUpdater(private val handler: Handler) {

    fun postAddTracks(offlineContent: OfflineContent, download: Download) {
        handler.post { addTracks(offlineContent, download) }
    }

    fun postRemoveTracks(offlineContent: OfflineContent, download: Download) {
        handler.post { removeTracks(offlineContent, download) }
    }

    private fun addTracks(content: OfflineContent, download: Download) {
        val store = TrackStateStore(content.getContentDataFile())
        // Used only to decide whether there is anything to merge; the records themselves are
        // rebuilt from the same download below.
        val tracks = createTrackInfos(download)

        try {
            val retrieved = store.read(*trackStateFactories)

            val writeableList = mutableListOf(*retrieved)

            // Without tracks for this download, the stored track states are kept as they are
            when {
                // Stored records with an equal track state are replaced, so re-adding a track
                // updates its version to download.state instead of duplicating it.
                tracks.isNotEmpty() -> mergeTrackLists(writeableList, createTrackStates(download))
            }

            store.write(*writeableList.toTypedArray())
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }
    }

    private fun removeTracks(content: OfflineContent, download: Download) {
        val store = TrackStateStore(content.getContentDataFile())
        val removed = createTrackStates(download)

        try {
            val retrieved = store.read(*trackStateFactories)
            val writeableList = arrayListOf(*retrieved)
            // Empty when the mime type is unrecognised or a streaming request has no stream keys.
            val replaceIsEmpty = removed.isEmpty()

            val newList: MutableList<TrackStateRecord> = if (replaceIsEmpty) {
                // Keep the stored tracks and only update their download state
                for (trackState in writeableList) {
                    // Every stored record in the file gets this download's state as its version,
                    // not only records from this download.
                    trackState.version = download.state
                }
                writeableList
            } else {
                mergeTrackLists(writeableList, removed)
            }

            store.write(*newList.toTypedArray())
        } catch (ioException: IOException) {
            ioException.printStackTrace()
        }
    }

    private fun createTrackStates(download: Download): List<TrackStateRecord> {
        return createTrackInfos(download)
            .map { state -> TrackStateRecord(state = state, version = download.state) }
    }

    private fun createTrackInfos(download: Download): List<SerializableTrackState> {
        val mimeType = download.request.mimeType
        // The mime type picks the key format; for example, an Mp4 request yields one progressive
        // track state whatever its stream keys, and an unknown type yields an empty list.
        return when (mimeType) {
            ManifestMimeType.Dash.mimeType ->
                download.request
                    .streamKeys
                    .map { it.toDashKey() }
            ManifestMimeType.Hls.mimeType ->
                download.request
                    .streamKeys
                    .map { it.toHlsKey() }
            ManifestMimeType.SmoothStreaming.mimeType ->
                download.request
                    .streamKeys
                    .map { it.toSmoothKey() }
            ManifestMimeType.VideoMimeType.Mp4.mimeType ->
                listOf(ProgressiveTrackState())
            ManifestMimeType.TextMimeType.WebVtt.mimeType ->
                listOf(ThumbnailTrackState())
            else -> listOf()
        }
    }

    /**
     * Mutates and returns the same list; addTracks ignores the return value and relies on the
     * mutation.
     */
    private fun mergeTrackLists(
            original: MutableList<TrackStateRecord>,
            added: List<TrackStateRecord>,
    ): MutableList<TrackStateRecord> {
        // Matching is by track state equality only; for example, stored [A v1, B v1] merged with
        // [B v2, C v2] gives [A v1, B v2, C v2], with added records appended in their given order.
        original.removeAll { trackState -> added.any { trackState.state == it.state } }
        original.addAll(added)

        return original
    }

    /**
     * These copy the media3 key indices and id; the DASH key keeps the period index, while the HLS
     * and Smooth Streaming keys drop it.
     */
    companion object {

        fun StreamKey.toHlsKey(): HlsStreamKey =
                HlsStreamKey(groupIndex, streamIndex, streamKeyId)

        fun StreamKey.toDashKey(): DashStreamKey =
                DashStreamKey(periodIndex, groupIndex, streamIndex, streamKeyId)

        fun StreamKey.toSmoothKey(): SmoothStreamKey =
                SmoothStreamKey(groupIndex, streamIndex, streamKeyId)
    }
}
