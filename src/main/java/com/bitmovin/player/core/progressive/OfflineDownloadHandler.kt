/*
 * Manages offline download of an MP4 source together with the thumbnail tracks handled by
 * AbstractOfflineDownloader. The video's status lives in optionEntryState: setup resets it, stored
 * track records restore it, and download callbacks advance it. WebVtt downloads instead update the
 * inherited state. getOptions reports the video state next to the thumbnail option. The thumbnail
 * request and delete lists gain one entry for the video, keyed by StreamKey(0, 0, 0), when the
 * chosen action for the video is Download or Delete.
 */
package com.bitmovin.player.core.progressive

import android.content.Context
import android.os.HandlerThread
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.datasource.h_2
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.offline.k_2
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.offline4.DownloadHelperFactory
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.mimetype.equalsSafe
import com.bitmovin.player.core.download2.AbstractOfflineDownloader
import com.bitmovin.player.core.download2.OfflineDownloadUtils
import com.bitmovin.player.core.serialization.serialize
import com.bitmovin.player.core.files.TrackStateRecord
import com.bitmovin.player.offline.OfflineContent

internal class OfflineDownloadHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    trackStateHandlerThread: HandlerThread,
    warningCallback: SourceWarningListener
) : AbstractOfflineDownloader(
    offlineContent = offlineContent,
    userAgent = userAgent,
    context = context,
    trackStateHandlerThread = trackStateHandlerThread,
    mimeType = ManifestMimeType.VideoMimeType.Mp4.mimeType,
    sourceWarningListener = warningCallback
) {

    /**
     * The only holder of the video entry's state. On every MP4 callback the inherited state field
     * is set back to NotDownloaded instead of tracking the video.
     */
    private var optionEntryState = OfflineOptionEntryState.NotDownloaded

    override fun onTrackStatesLoaded(trackStates: Array<TrackStateRecord>) {
        // Only video-track records are used. Each one overwrites the entry state, so with
        // several the last one in the array wins.
        trackStates.forEach {
            if (it.isVideoTrack()) {
                // The record's version field carries the state code, which stateFromCode turns
                // back into an entry state.
                optionEntryState = OfflineDownloadUtils.stateFromCode(it.version)
            }
        }
    }

    override fun onDownloadRemoved2(download: Download) {
        super.onDownloadRemoved2(download)

        var stateChanged = false
        if (download.request.mimeType.equalsSafe(ManifestMimeType.VideoMimeType.Mp4.mimeType)) {
            val previousState = optionEntryState
            // resolveState combines the current entry state with the removed download's state.
            // Comparing the result with the previous value shows whether the removal changed
            // anything. Requests with any other mime type leave stateChanged false.
            val newState = OfflineDownloadUtils.resolveState(optionEntryState, download.state)
            stateChanged = newState != previousState

            state = OfflineOptionEntryState.NotDownloaded
            optionEntryState = newState
        } else if (download.request.mimeType.equalsSafe(ManifestMimeType.TextMimeType.WebVtt.mimeType)) {
            // For WebVtt, the inherited updateDownloadState reports whether the removal changed
            // the state.
            stateChanged = updateDownloadState(download)
        }

        // Cancellation is reported only when a removal changed the state and the download had not
        // completed.
        if (stateChanged && download.state != Download.STATE_COMPLETED) {
            notifyCancelled()
        }
    }

    /**
     * The data source factory and context are not used; the helper is built only from the
     * inherited uri and downloadType.
     */
    override fun createDownloadHelper(
        dataSourceFactory: h_2,
        context: Context
    ): k_2 = DownloadHelperFactory.createHelperFromUriDefault(uri, downloadType)

    override fun onDownloadChanged2(download: Download) {
        super.onDownloadChanged2(download)

        // Any change to the MP4 download resets the inherited state to NotDownloaded and updates
        // the video entry state from the download's state.
        if (download.request.mimeType.equalsSafe(ManifestMimeType.VideoMimeType.Mp4.mimeType)) {
            state = OfflineOptionEntryState.NotDownloaded
            optionEntryState = OfflineDownloadUtils.resolveState(optionEntryState, download.state)
        } else if (download.request.mimeType.equalsSafe(ManifestMimeType.TextMimeType.WebVtt.mimeType)) {
            // A WebVtt change clears the inherited state through resetState instead of updating
            // the video entry.
            resetState()
        }
    }

    override fun getOptions(): OfflineContentOptions {
        // Throws IllegalStateException until isReady is true, so options can only be read after
        // preparation.
        check(isReady) { "DownloadHandler not prepared" }

        val entry = createThumbnailOption()

        return OfflineDownloadUtils.createDownloadEntry(optionEntryState, entry)
    }

    override fun setup() {
        // Resets the video entry to NotDownloaded; onTrackStatesLoaded may overwrite it
        // afterwards.
        optionEntryState = OfflineOptionEntryState.NotDownloaded
    }

    override fun getThumbnailDeleteIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val deleteIds = super.getThumbnailDeleteIds(offlineContentOptions).toMutableList()
        if (OfflineDownloadUtils.getVideoAction(offlineContentOptions) == OfflineOptionEntryAction.Delete) {
            // The video always uses the id of StreamKey(0, 0, 0), the same id the download request
            // below is built with, so delete and download target the same stored entry.
            deleteIds.add(getStreamKeyId(StreamKey(0, 0, 0)))
        }

        return deleteIds
    }

    override fun getThumbnailDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val downloadRequests = super.getThumbnailDownloadRequests(offlineContentOptions).toMutableList()
        // Any video download request carries the serialized offline content as its data.
        val actionData = serialize(offlineContent)
        if (OfflineDownloadUtils.getVideoAction(offlineContentOptions) == OfflineOptionEntryAction.Download) {
            val track = DownloadRequest.Builder(
                getStreamKeyId(StreamKey(0, 0, 0)),
                uri
            ).setMimeType(ManifestMimeType.VideoMimeType.Mp4.mimeType)
                .setData(actionData)
                .build()
            downloadRequests.add(track)
        }
        return downloadRequests
    }
}
