/*
 * Classifies formats by track type and recovers the stream key a download helper assigns to one
 * track. findStreamKey drives the helper directly: it replaces the period's track selection with
 * that single track and reads the key back from the resulting request. As a result, each
 * successful call changes the helper's selection.
 */
package com.bitmovin.player.core.download2

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.core.offline.InternalOfflineOptionEntry

object OfflineTrackUtils {
    private val SUPPORTED_TRACK_TYPES = listOf(
        C.TRACK_TYPE_TEXT,
        C.TRACK_TYPE_AUDIO,
        C.TRACK_TYPE_VIDEO,
    )

    fun getSupportedTrackTypes(): List<Int> {
        return SUPPORTED_TRACK_TYPES
    }

    /**
     * A sample mime type, when present, decides on its own. Without one, a format counts as video
     * only if both width and height differ from -1; for example, 1280x720 is video, while 1280
     * with height -1 is unknown.
     */
    private fun detectTrackType(format: Format): Int {
        format.sampleMimeType?.let {
            return MimeTypes.getTrackType(it)
        }

        return when {
            format.width != -1 && format.height != -1 -> C.TRACK_TYPE_VIDEO
            else -> C.TRACK_TYPE_UNKNOWN
        }
    }

    fun findStreamKey(
        downloadHelper: DownloadHelper,
        periodIndex: Int,
        trackGroup: TrackGroup,
        trackIndex: Int,
    ): StreamKey? {
        // Uses the first renderer whose groups contain an equal group. Clearing the selection
        // first makes the single override the only one, so the first key for this period belongs
        // to the requested track.
        val mappedTrackInfo = downloadHelper.getMappedTrackInfo(periodIndex)

        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            val trackGroupIndex = mappedTrackInfo.getTrackGroups(rendererIndex).indexOf(trackGroup)

            if (trackGroupIndex != -1) {
                downloadHelper.clearTrackSelections(periodIndex)
                downloadHelper.addTrackSelectionForSingleRenderer(
                    periodIndex,
                    rendererIndex,
                    DefaultTrackSelector.Parameters.DEFAULT,
                    listOf(
                        DefaultTrackSelector.SelectionOverride(
                            trackGroupIndex,
                            intArrayOf(trackIndex),
                            0,
                        ),
                    ),
                )

                return downloadHelper.getDownloadRequest(null)
                    .streamKeys
                    .firstOrNull { it.periodIndex == periodIndex }
            }
        }

        return null
    }

    fun resolveTrackType(format: Format): Int {
        return detectTrackType(format)
    }

    fun filterEntries(
        entries: List<OfflineOptionEntry>,
        action: OfflineOptionEntryAction,
    ): List<StreamKey> {
        // Every entry with a matching action must be an InternalOfflineOptionEntry, or the cast
        // throws.
        return entries
            .filter { it.action == action }
            .map { (it as InternalOfflineOptionEntry).streamKey }
    }
}
