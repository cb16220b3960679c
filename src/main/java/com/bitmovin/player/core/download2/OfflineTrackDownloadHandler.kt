/*
 * Lists the video, audio and text tracks of a single-period stream as offline options and keeps a
 * download state for each stream key, on top of AbstractOfflineDownloader. getOptions passes the
 * helper's track groups through buildOptionGroups, collectBestFormats and createTrackKey. These
 * ask OfflineTrackUtils.findStreamKey for each track's key and pair it with the state held in the
 * lazily created OfflineOptionStateStore. That store is the shared state: onTrackStatesLoaded
 * fills it from saved records, the download callbacks update it, and release empties it. Options
 * marked Download or Delete become extra download requests or delete ids, added after the base
 * class's thumbnail ones.
 */
package com.bitmovin.player.core.download2

import android.content.Context
import android.os.HandlerThread
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.deficiency.SourceWarningListener
import com.bitmovin.player.core.offline4.DownloadHelperFactory
import com.bitmovin.player.core.offline.AudioOptionEntry
import com.bitmovin.player.core.offline.InternalOfflineContentOptions
import com.bitmovin.player.core.offline.InternalOfflineOptionEntry
import com.bitmovin.player.core.offline.OfflineContentOptionsImpl
import com.bitmovin.player.core.offline.TextOptionEntry
import com.bitmovin.player.core.offline.VideoOptionEntry
import com.bitmovin.player.core.offline.collectAllOptions
import com.bitmovin.player.core.offline5.IndexedStreamKey
import com.bitmovin.player.core.storage.serialize
import com.bitmovin.player.core.files.TrackStateRecord
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.offline.OfflineContent

internal class OfflineTrackDownloadHandler(
    offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    trackStateHandlerThread: HandlerThread,
    mimeType: ManifestMimeType,
    warningCallback: SourceWarningListener,
) : AbstractOfflineDownloader(
    offlineContent = offlineContent,
    userAgent = userAgent,
    context = context,
    trackStateHandlerThread = trackStateHandlerThread,
    mimeType = mimeType.mimeType,
    warningCallback = warningCallback,
) {
    /**
     * Null until getOptionStates first runs. Every access in this class goes through that getter,
     * so no caller here sees null.
     */
    private var optionStateStore: OfflineOptionStateStore? = null

    fun getOptionStates(): OfflineOptionStateStore {
        return optionStateStore ?: OfflineOptionStateStore().also { optionStateStore = it }
    }

    /**
     * Builds option entries from the best format found for each stream key, groups them by type,
     * and gives each entry the state already stored for its key. Entries follow the map's
     * iteration order. For mutableMapOf this is the order in which each key was first found, so a
     * replaced format keeps its earlier slot. Types other than video, audio and text never reach
     * the when, because collectBestFormats drops them.
     */
    @Synchronized
    private fun buildOptionGroups(
        trackGroups: TrackGroupArray,
        periodIndex: Int,
    ): Triple<List<OfflineOptionEntry>, List<OfflineOptionEntry>, List<OfflineOptionEntry>> {
        val videoOptions = mutableListOf<OfflineOptionEntry>()
        val audioOptions = mutableListOf<OfflineOptionEntry>()
        val textOptions = mutableListOf<OfflineOptionEntry>()

        collectBestFormats(
            periodIndex = periodIndex,
            trackGroups = trackGroups,
        )
            .forEach { (streamKey, format) ->
                val savedState = getOptionStates().getState(streamKey)
                when (OfflineTrackUtils.resolveTrackType(format)) {
                    C.TRACK_TYPE_VIDEO -> videoOptions += VideoOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        width = format.width,
                        height = format.height,
                        frameRate = format.frameRate,
                        streamKey = streamKey,
                        state = savedState,
                    )
                    C.TRACK_TYPE_AUDIO -> audioOptions += AudioOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        channelCount = format.channelCount,
                        sampleRate = format.sampleRate,
                        streamKey = streamKey,
                        state = savedState,
                    )
                    C.TRACK_TYPE_TEXT -> textOptions += TextOptionEntry(
                        id = format.id,
                        bitrate = format.bitrate,
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        language = format.language,
                        streamKey = streamKey,
                        state = savedState,
                    )
                }
            }

        return Triple(videoOptions, audioOptions, textOptions)
    }

    /**
     * Walks every track of every group and keeps one format per stream key. It skips tracks of
     * unsupported types and tracks for which no key is found. Each key lookup goes through
     * findStreamKey, which rewrites the download helper's track selection for this period, so
     * calling this changes that selection.
     */
    @Synchronized
    private fun collectBestFormats(
        periodIndex: Int,
        trackGroups: TrackGroupArray,
    ): Map<StreamKey, Format> {
        val resolved = mutableMapOf<StreamKey, Format>()
        for (groupIndex in 0 until trackGroups.length) {
            val trackGroup = trackGroups[groupIndex]
            for (trackIndex in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(trackIndex)
                val trackType = OfflineTrackUtils.resolveTrackType(format)

                if (OfflineTrackUtils.getSupportedTrackTypes().none { it == trackType }) {
                    continue
                }

                val entry = createTrackKey(periodIndex, trackIndex, trackGroup, format) ?: continue
                val existing = resolved[entry]
                if (existing == null) {
                    resolved[entry] = format
                    continue
                }

                // A text format is replaced by any other, an audio format by a video format
                val existingType = OfflineTrackUtils.resolveTrackType(existing)
                // For one key: text then audio leaves audio, audio then video leaves video, and a
                // second text replaces the first text. Video then audio keeps the video, because
                // an existing video is never replaced.
                if (existingType == C.TRACK_TYPE_TEXT ||
                    (existingType == C.TRACK_TYPE_AUDIO && trackType == C.TRACK_TYPE_VIDEO)
                ) {
                    resolved[entry] = format
                }
            }
        }

        return resolved
    }

    /**
     * Adds the format's track type to the key the helper produced. Returns null when no renderer
     * maps the group, or when the generated request has no key for this period.
     */
    @Synchronized
    private fun createTrackKey(
        periodIndex: Int,
        trackIndex: Int,
        trackGroup: TrackGroup,
        format: Format,
    ): IndexedStreamKey? {
        val key = OfflineTrackUtils.findStreamKey(downloadHelper, periodIndex, trackGroup, trackIndex)
        return key?.let {
            IndexedStreamKey(periodIndex, it.groupIndex, it.streamIndex, OfflineTrackUtils.resolveTrackType(format))
        }
    }

    override fun createDownloadHelper(dataSourceFactory: DataSource.Factory, context: Context): DownloadHelper {
        return DownloadHelperFactory.createHelperFromUri(
            uri = uri,
            downloadType = downloadType,
            context = context,
            dataSourceFactory = dataSourceFactory,
        )
    }

    /**
     * The base ids come first, followed by the cache key of every stream key whose option action
     * is Delete. With no such options, the result holds only the base ids.
     */
    override fun getThumbnailDeleteIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val deleteEntries = getDeleteEntries(offlineContentOptions)
        val baseIds = super.getThumbnailDeleteIds(offlineContentOptions)

        return buildList {
            addAll(baseIds)
            deleteEntries.forEach { add(getCacheKey(it)) }
        }
    }

    /**
     * Restores option states from stored records that the base class does not handle. Records
     * whose trackKey is not a StreamKey first collapse onto one null key and are then dropped. If
     * two records share a key, associate keeps the later one.
     */
    override fun onTrackStatesLoaded(trackStates: Array<TrackStateRecord>) {
        trackStates
            .asSequence()
            .filter { !isHandledByBase(it) }
            .associate { (it.trackKey as? StreamKey) to it.getVersion().stateFromCode() }
            .filterKeys { it != null }
            .forEach { (streamKey, state) -> getOptionStates().setState(streamKey!!, state) }
    }

    /**
     * Adds one request per option marked Download, each limited to that single stream key. Its id
     * comes from getCacheKey, the same derivation getThumbnailDeleteIds uses for deletion. The
     * content is serialized once and attached to every request.
     */
    override fun getThumbnailDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val downloadEntries = getDownloadEntries(offlineContentOptions)
        val baseRequests = super.getThumbnailDownloadRequests(offlineContentOptions)
        val serializedContent = offlineContent.serialize()

        return buildList {
            addAll(baseRequests)
            downloadEntries.forEach { streamKey ->
                add(
                    DownloadRequest.Builder(getCacheKey(streamKey), uri).apply {
                        setMimeType(MimeTypes.normalizeMimeType(downloadType))
                        setStreamKeys(listOf(streamKey))
                        setData(serializedContent)
                    }.build(),
                )
            }
        }
    }

    /**
     * After the base class handles the removal, states are refreshed. For manifest mime types this
     * runs through updateDownloadStates, and for WebVTT through updateDownloadState. Other mime
     * types count as no change. If the refresh reports a change, resetState runs unless the
     * download's state is 3.
     */
    override fun onDownloadRemoved2(download: Download) {
        super.onDownloadRemoved2(download)
        val request = download.request
        val id = request.id
        val shouldReset = when (request.mimeType) {
            ManifestMimeType.Dash.mimeType,
            ManifestMimeType.Hls.mimeType,
            ManifestMimeType.SmoothStreaming.mimeType,
            -> updateDownloadStates(download)
            ManifestMimeType.TextMimeType.WebVtt.mimeType -> updateDownloadState(download)
            else -> false
        }
        if (shouldReset && download.state != 3) {
            resetState()
        }
    }

    override fun setup() {
        // No-op
    }

    /**
     * Runs the base release first, then clears the per-key states, so states that were loaded or
     * set earlier do not survive.
     */
    override fun release() {
        super.release()
        getOptionStates().clear()
    }

    override fun getOptions(): InternalOfflineContentOptions {
        if (!isPrepared) {
            throw IllegalStateException("DownloadHandler not prepared")
        }

        val thumbnailOption = thumbnailOption

        // Note: this assumes that the content has only one period
        val trackGroups = downloadHelper.getTrackGroups(0)
        // This is an identity comparison, so only the shared EMPTY instance takes this path, not
        // some other array that happens to hold no groups.
        if (trackGroups === TrackGroupArray.EMPTY) {
            // Without track groups, the state of a single default stream key is used.
            val streamKey = StreamKey(0, 0, 0)
            val streamState = getOptionStates().getState(streamKey)
            return buildOfflineContentOptions(streamState, thumbnailOption)
        }

        // Building the groups calls findStreamKey for each track, which leaves the helper's
        // selection on the last track whose key was looked up.
        val (videoOptions, audioOptions, textOptions) = buildOptionGroups(trackGroups, 0)
        return OfflineContentOptionsImpl(videoOptions, audioOptions, textOptions, thumbnailOption)
    }

    override fun onDownloadChanged2(download: Download) {
        val id = download.request.id
        super.onDownloadChanged2(download)

        val mimeType = download.request.mimeType
        // Manifest downloads continue only when a stream key moved to a new state, and WebVTT
        // only once ready. Other types are ignored.
        val shouldSkip = when (mimeType) {
            // updateDownloadStates stores the new states as a side effect, so they are kept even
            // when unchanged states lead to the early return.
            ManifestMimeType.Dash.mimeType,
            ManifestMimeType.Hls.mimeType,
            ManifestMimeType.SmoothStreaming.mimeType -> !updateDownloadStates(download)
            ManifestMimeType.TextMimeType.WebVtt.mimeType -> !isReady
            else -> true
        }

        if (shouldSkip) {
            return
        }

        // An incomplete tracker resets the state; the download is reported as finished only once
        // the tracker is complete.
        if (!downloadTracker.isComplete) {
            resetState()
            return
        }

        notifyFinished()
    }

    private fun isFailed(download: Download): Boolean {
        val streamKeys = download.request.streamKeys
        if (streamKeys.isEmpty()) {
            getOptionStates().clear()
            unkeyedDownloadState = OfflineOptionEntryState.NotDownloaded
            return true
        }

        val states = streamKeys.map { getOptionStates().getState(it) }
        val hasChanged = states.isNotEmpty() && !states.all { it == OfflineOptionEntryState.NotDownloaded }
        streamKeys.forEach { getOptionStates().setState(it, OfflineOptionEntryState.NotDownloaded) }
        return hasChanged
    }

    /**
     * Passes each affected key's state through resolveState with the download's state, then stores
     * the result. A request without stream keys falls back to every option's key via getOptions,
     * which throws unless the handler is prepared. Every key is written even after a change has
     * been found. For example, if key A is unchanged and key B changes, both are stored and true
     * is returned.
     */
    private fun updateDownloadStates(download: Download): Boolean {
        val request = download.request
        val streamKeys = request.streamKeys.ifEmpty {
            // Each entry from getOptions must be an InternalOfflineOptionEntry, or the cast
            // throws.
            collectAllOptions(getOptions()).map { (it as InternalOfflineOptionEntry).streamKey }
        }

        var hasChanged = false
        streamKeys.forEach { streamKey ->
            val state = getOptionStates().getState(streamKey)
            val newState = state.resolveState(download.state)
            hasChanged = hasChanged || state != newState
            getOptionStates().setState(streamKey, newState)
        }
        return hasChanged
    }

    private fun getDownloadEntries(options: OfflineContentOptions): List<StreamKey> {
        val allOptions = collectAllOptions(options)
        return OfflineTrackUtils.filterEntries(allOptions, OfflineOptionEntryAction.Download)
    }

    private fun getDeleteEntries(options: OfflineContentOptions): List<StreamKey> {
        val allOptions = collectAllOptions(options)
        return OfflineTrackUtils.filterEntries(allOptions, OfflineOptionEntryAction.Delete)
    }
}
