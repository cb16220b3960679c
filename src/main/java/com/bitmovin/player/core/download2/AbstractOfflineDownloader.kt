/*
 * Downloads one offline content entry and reports its progress, errors and suspension to a single
 * OfflineDownloadListener. Subclasses supply the DownloadHelper and the setup and track-state
 * hooks. The constructor wires HTTP, warning and cache data sources into that helper, registers
 * listeners on a shared OfflineDownloadManager, and posts preparation to the track-state handler
 * thread. Once preparation succeeds, track states are loaded and stored downloads are replayed, so
 * the progress tracker picks up downloads already in the index. Every manager and helper callback
 * runs under the read lock and first checks released, while release() takes the write lock, so no
 * callback body runs once release has finished.
 */
package com.bitmovin.player.core.download2

import android.content.Context
import android.net.Uri
import android.os.HandlerThread
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.datasource.h_2
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.offline.DownloadManager
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.core.cache.CacheDataSourceFactories
import com.bitmovin.player.core.datasource.HttpDataSourceFactories
import com.bitmovin.player.core.datasource.PlayerDataSourceFactory
import com.bitmovin.player.core.network2.WarningHttpDataSourceFactory
import com.bitmovin.player.core.offline4.OfflineDownloadManager
import com.bitmovin.player.core.download.SuspensionListener
import com.bitmovin.player.core.offline.OfflineContentEncoder
import com.bitmovin.player.core.offline.OfflineContentUtils
import com.bitmovin.player.core.offline.OfflineTrackTypes
import com.bitmovin.player.core.options.DefaultThumbnailEntry
import com.bitmovin.player.core.offline.ThumbnailEntry
import com.bitmovin.player.core.trackstate.ThumbnailTrackIdentifier
import com.bitmovin.player.core.trackstate.TrackState
import com.bitmovin.player.core.trackstate.TrackStateStores
import com.bitmovin.player.core.util.MimeTypeUtils
import com.bitmovin.player.core.util.UriUtils
import com.bitmovin.player.core.warning.WarningCallback
import com.bitmovin.player.core.warning.WarningCallbackAdapter
import com.bitmovin.player.offline.OfflineContent
import java.io.IOException
import java.util.concurrent.locks.ReentrantReadWriteLock

internal abstract class AbstractOfflineDownloader(
    val offlineContent: OfflineContent,
    userAgent: String,
    context: Context,
    trackStateHandlerThread: HandlerThread,
    val downloadType: String,
    warningCallback: WarningCallback
) : OfflineDownloader {

    /**
     * Protected so subclasses can read it; it also sets the state of the thumbnail option built by
     * createThumbnailOption.
     */
    protected var state = OfflineOptionEntryState.NotDownloaded
    private var initialized = false
    private var failed = false
    private var listener: OfflineDownloadListener? = null
    /**
     * Keeps repeated suspend or resume signals from being passed to the listener more than once in
     * a row.
     */
    private var trackingPaused = false
    private var released = false

    private val dataSourceFactory = HttpDataSourceFactories.create(userAgent)
    private val offlineDataSourceFactory =
        WarningHttpDataSourceFactory(null, WarningCallbackAdapter.adapt(warningCallback), dataSourceFactory)
    private val dataSource = PlayerDataSourceFactory(context, null, offlineDataSourceFactory)
    private val downloadHelperFactory = CacheDataSourceFactories.create(
        dataSource,
        OfflineCacheProvider.getCache(
            OfflineContentUtils.getContentFolder(offlineContent),
            context
        ),
        offlineContent.resourceIdentifierCallback,
        false
    )
    val uri: Uri = UriUtils.toUri(offlineContent.getSourceConfig().getUrl())
    val downloadHelper = createDownloadManager(downloadHelperFactory, context)

    private val trackStates = TrackStateStores.create(OfflineContentUtils.getTrackStatePath(offlineContent))
    private val handler = OfflineDownloadUtils.createHandler(trackStateHandlerThread)
    private val lock = ReentrantReadWriteLock()

    private val downloadManager: OfflineDownloadManager =
        OfflineDownloadManagerProvider.obtain(offlineContent, context, userAgent, warningCallback)
    val downloadTracker: ProgressTracker = ProgressTrackers.create(downloadManager, 1000L)

    private val playbackListener = object : SuspensionListener {
        override fun onResumed() {
            handleResumed()
        }

        override fun onSuspended() {
            handleSuspended()
        }
    }

    private val downloadManagerListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(
            downloadManager: DownloadManager,
            download: Download,
            error: Exception?
        ) {
            // State code 4 is routed to the failure path; every other change goes through the
            // tracking path.
            if (download.state == 4) {
                handleDownloadFailed(download, error)
            } else {
                handleDownloadChanged(download)
            }
        }

        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
            handleDownloadRemoved(download)
        }

        override fun onInitialized(downloadManager: DownloadManager) {
            handleInitialized()
        }

        override fun onRequirementsStateChanged(
            downloadManager: DownloadManager,
            requirements: Requirements,
            reasons: Int
        ) {
        }

        override fun onWaitingForRequirementsChanged(downloadManager: DownloadManager, waitingForRequirements: Boolean) {}

        override fun onIdle(downloadManager: DownloadManager) {}

        override fun onDownloadsPausedChanged(downloadManager: DownloadManager, downloadsPaused: Boolean) {}
    }

    private val progressCallback = { progress: Float -> onProgressUpdate(progress) }
    private val downloadHelperCallback = object : DownloadHelper.Callback {
        override fun onPrepared(helper: DownloadHelper, tracksEnabled: Boolean) {
            handleDownloadsResumed()
        }

        override fun onPrepareError(helper: DownloadHelper, e: IOException) {
            handlePrepareError(e)
        }
    }

    /**
     * Listeners are registered before preparation is posted, so manager events raised once the
     * helper is prepared are not lost.
     */
    init {
        downloadManager.addSuspensionListener(playbackListener)
        downloadManager.addListener(downloadManagerListener)

        downloadTracker.setProgressCallback(progressCallback)
        // Preparation is posted to the track-state thread instead of being run inside the
        // constructor.
        handler.post { startPreparing() }

        setup()
    }

    abstract fun createDownloadManager(
        dataSourceFactory: h_2,
        context: Context
    ): DownloadHelper

    abstract fun setup()

    private fun handleInitialized() {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released || !isReady()) return

            scheduleProgressUpdate()
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Reached from onPrepared. Progress is scheduled here only if the manager is already
     * initialized; otherwise handleInitialized schedules it later, once isReady() is true.
     * Whichever of the two finishes last triggers the update.
     */
    private fun handleDownloadsResumed() {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released) return

            onDownloadHelperPrepared()
            loadTrackStates()
            restoreDownloads()
            initialized = true
            // A successful prepare clears the failure flag that handlePrepareError may have set
            // earlier.
            failed = false
            if (downloadManager.isInitialized) {
                scheduleProgressUpdate()
            }
        } finally {
            readLock.unlock()
        }
    }

    /**
     * If loading throws an IOException, a FileAccessDenied error carrying the store's file path is
     * sent and no requirements callback is set, but handleDownloadsResumed still marks the
     * downloader as initialized.
     */
    private fun loadTrackStates() {
        val loadedTrackStates = try {
            trackStates.load(*OfflineTrackTypes.ALL)!!
        } catch (e: IOException) {
            sendError(OfflineErrorCode.FileAccessDenied, trackStates.file.absolutePath)
            return
        }
        setRequirementsCallback(loadedTrackStates)
    }

    // Replays all stored downloads through the listener so the tracker knows their current state.
    private fun restoreDownloads() {
        try {
            // The read lock is already held here, and each replayed change takes it again through
            // handleDownloadChanged, which a reentrant read lock allows. The cursor is closed by
            // use even on failure, and an empty index replays nothing.
            downloadManager.downloadIndex.getDownloads().use { downloads ->
                if (downloads.moveToFirst()) {
                    do {
                        downloadManagerListener.onDownloadChanged(downloadManager, downloads.download, null)
                    } while (downloads.moveToNext())
                }
            }
        } catch (e: IOException) {
            // A failure to read the index is only printed, so initialization carries on without
            // the replayed downloads.
            e.printStackTrace()
        }
    }

    private fun scheduleProgressUpdate() {
        handler.post { resumeIfIdle() }
    }

    private fun handlePrepareError(e: Exception) {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released) return

            initialized = false
            failed = true

            sendError(OfflineErrorCode.General, e.localizedMessage, e)
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Only queued, downloading and removing downloads are added to the tracker; other states add
     * nothing. Once nothing is tracked, the tracker is stopped and asked for one last update.
     */
    open fun onDownloadChangedLocked(download: Download) {
        when (download.state) {
            Download.STATE_QUEUED, Download.STATE_DOWNLOADING, Download.STATE_REMOVING -> {
                downloadTracker.trackDownload(download.request.id)
            }
        }

        if (downloadTracker.hasTrackedDownloads()) {
            downloadTracker.start()
        } else {
            downloadTracker.stop()
            downloadTracker.update()
        }
    }

    private fun handleDownloadChanged(download: Download) {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released) return

            onDownloadChangedLocked(download)
        } finally {
            readLock.unlock()
        }
    }

    /**
     * Stops the tracker once the last tracked download has been removed.
     */
    open fun onDownloadRemovedLocked(download: Download) {
        downloadTracker.untrackDownload(download.request.id)

        if (!downloadTracker.hasTrackedDownloads()) {
            downloadTracker.stop()
        }
    }

    private fun handleDownloadRemoved(download: Download) {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released) return

            onDownloadRemovedLocked(download)
        } finally {
            readLock.unlock()
        }
    }

    open fun onDownloadFailedLocked(download: Download, error: Exception?) {
        // Failure reason 1001 is reported as InsufficientStorage with no message or exception; any
        // other reason is reported as DownloadFailed together with the error.
        if (download.failureReason == 1001) {
            sendError(OfflineErrorCode.InsufficientStorage, null, null)
        } else {
            sendError(OfflineErrorCode.DownloadFailed, error?.message, error)
        }
    }

    private fun handleDownloadFailed(download: Download, error: Exception?) {
        val readLock = lock.readLock()
        readLock.lock()
        try {
            if (released) return

            onDownloadFailedLocked(download, error)
        } finally {
            readLock.unlock()
        }
    }

    /**
     * A value of 100 or more also reports completion and clears the tracker. For example, 100f
     * sends onProgress(100f), then onFinished.
     */
    private fun onProgressUpdate(progress: Float) {
        notifyProgress(progress)

        if (progress >= 100f) {
            notifyFinished()
            downloadTracker.clear()
        }
    }

    override fun isReady(): Boolean {
        return initialized
    }

    override fun isFailed(): Boolean {
        return failed
    }

    open fun onDownloadHelperPrepared() {}

    open fun resumeTracking() {
        downloadTracker.update()
    }

    /**
     * Runs on the handler thread and asks for an update only when some progress has already been
     * recorded.
     */
    private fun resumeIfIdle() {
        if (downloadTracker.currentProgress() > 0) {
            resumeTracking()
        }
    }

    private fun startPreparing() {
        downloadHelper.prepare(downloadHelperCallback)
    }

    fun notifyProgress(progress: Float) {
        listener?.onProgress(progress)
    }

    fun notifyFinished() {
        listener?.onFinished()
    }

    fun notifyCancelled() {
        listener?.onCancelled()
    }

    fun sendError(
        code: OfflineErrorCode,
        description: String? = null,
        exception: Exception? = null
    ) {
        listener?.onError(code, description, exception)
    }

    fun createThumbnailOption(): ThumbnailEntry? {
        val thumbnailTrack = offlineContent.getSourceConfig().getThumbnailTrack() ?: return null
        return DefaultThumbnailEntry(thumbnailTrack.id, state = state)
    }

    fun getStreamKeyId(streamKey: StreamKey) =
        getCacheKey(OfflineDownloadUtils.formatStreamKey(streamKey))

    abstract fun setRequirementsCallback(trackStates: Array<TrackState>)

    /**
     * Returns the single id "thumb" only when the source has a thumbnail track and the option's
     * action is Delete. Note that this id is not passed through getCacheKey, unlike the key used
     * for the download request.
     */
    override fun getThumbnailDeleteIds(offlineContentOptions: OfflineContentOptions): List<String> {
        val thumbnailTrack = offlineContent.getSourceConfig().getThumbnailTrack()
            ?: return listOf()
        val thumbnailOption = offlineContentOptions.getThumbnailOption()
            ?: return listOf()

        return when (thumbnailOption.getAction()) {
            OfflineOptionEntryAction.Delete -> listOf("thumb")
            else -> listOf()
        }
    }

    override fun getThumbnailDownloadRequests(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val sourceConfig = offlineContent.getSourceConfig()
        val thumbnailTrack = sourceConfig.getThumbnailTrack()
        val thumbnailOption = offlineContentOptions.getThumbnailOption()

        return if (thumbnailOption == null || thumbnailTrack == null) {
            listOf()
        } else {
            val drmData = OfflineContentEncoder.encode(offlineContent)

            // A null action yields no request; only Download produces one, keyed by the prefixed
            // "thumb" cache key and typed as normalized WebVTT.
            when (thumbnailOption.getAction() ?: return listOf()) {
                OfflineOptionEntryAction.Download -> {
                    val requestBuilder = DownloadRequest.Builder(getCacheKey("thumb"), Uri.parse(thumbnailTrack.getUrl()))
                        .setMimeType(MimeTypes.normalizeMimeType(MimeTypeUtils.SubtitleFormat.WebVtt.mimeType))
                    requestBuilder.g = drmData
                    listOf(requestBuilder.build())
                }
                else -> listOf()
            }
        }
    }

    private fun getCacheKey(downloadKey: String) =
        OfflineDownloadUtils.getCacheKey(downloadKey, offlineContent)

    /**
     * Only thumbnail track states change state, and the method returns true for them even when the
     * state stays the same.
     */
    fun updateDownloadState(trackState: TrackState): Boolean {
        if (trackState.trackIdentifier is ThumbnailTrackIdentifier) {
            state = OfflineDownloadUtils.stateFromCode(trackState.state)
            return true
        }

        return false
    }

    /**
     * Returns whether the mapped state changed. For example, a Failed entry that sees a queued
     * download stays Failed, so this returns false.
     */
    fun updateDownloadState(download: Download): Boolean {
        val prevState = state
        state = OfflineDownloadUtils.resolveState(
            oldState = state,
            newState = download.state
        )

        return prevState != state
    }

    fun resetState(): Boolean {
        val prevState = state
        state = OfflineOptionEntryState.NotDownloaded

        return prevState != state
    }

    override fun setListener(listener: OfflineDownloadListener) {
        this.listener = listener
    }

    override fun release() {
        // Read locks held by this thread are given up so the write lock can be taken, then restored.
        val readLock = lock.readLock()
        // A ReentrantReadWriteLock cannot upgrade a read lock to a write lock, so a thread holding
        // read locks would block forever here. If this thread already holds the write lock, it
        // re-enters directly and no read holds are dropped. Example: a listener calling release()
        // from onError inside handleDownloadFailed gives readCount 1.
        val readCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readCount) {
            readLock.unlock()
        }

        val writeLock = lock.writeLock()
        writeLock.lock()
        try {
            if (released) return
            released = true

            listener = null

            downloadManager.removeListener(downloadManagerListener)
            downloadManager.removeSuspensionListener(playbackListener)

            downloadTracker.setProgressCallback(null)
            downloadTracker.clear()
            downloadTracker.release()
            handler.removeCallbacksAndMessages(null)
        } finally {
            // Read holds are taken back while the write lock is still held, which the lock allows
            // as a downgrade, so a caller inside a locked handler can still unlock normally on
            // return.
            repeat(readCount) {
                readLock.lock()
            }

            writeLock.unlock()
        }
    }

    fun handleResumed() {
        if (trackingPaused) {
            trackingPaused = false
            listener?.onResumed()
        }
    }

    fun handleSuspended() {
        if (!trackingPaused) {
            trackingPaused = true
            listener?.onSuspended()
        }
    }
}
