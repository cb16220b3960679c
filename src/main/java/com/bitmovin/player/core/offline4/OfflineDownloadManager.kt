/*
 * Extends o_2 with pause/resume bookkeeping that is persisted, plus a running count and weight of
 * completed downloads. The manager registers itself as its own p_2 listener: pauseDownloads and
 * resumeDownloads record a pending PlaybackState, and that request is settled in onIdle (pause) or
 * onDownloadChanged (resume), which store the matching ResumeMode in CompletedTaskTracker and
 * notify PlaybackListeners. The companion's license ConditionChecker gates downloads in
 * InternalDownloadHandler and its DownloadScheduler handles requirements, so both lateinit fields
 * must be assigned before those paths run or Kotlin throws UninitializedPropertyAccessException.
 */
package com.bitmovin.player.core.offline4

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.dispatch5.G
import com.bitmovin.media3.exoplayer.offline.J_2
import com.bitmovin.media3.exoplayer.offline.d_2
import com.bitmovin.media3.exoplayer.offline.o_2
import com.bitmovin.media3.exoplayer.offline.p_2
import com.bitmovin.media3.exoplayer.offline.z_2
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.b_2
import com.bitmovin.media3.exoplayer.scheduler.e_2
import com.bitmovin.player.core.deficiency.ThrowableUtils
import com.bitmovin.player.core.download2.DownloadTaskUtils
import com.bitmovin.player.core.files.ResumeMode
import com.bitmovin.player.core.offlineprogress.CompletedTaskTracker
import com.bitmovin.player.core.offlineprogress.ConditionChecker
import com.bitmovin.player.core.offlineprogress.DownloadScheduler
import java.io.File
import java.io.IOException

open class OfflineDownloadManager internal constructor(
    context: Context,
    downloadIndex: J_2,
    downloaderFactory: z_2,
    downloadStateFile: File,
    completedTaskCountFile: File,
    completedTaskWeightFile: File,
) : o_2(
    context,
    downloadIndex,
    downloaderFactory,
), p_2 {

    internal class InternalDownloadHandler(
        thread: HandlerThread,
        downloadIndex: J_2,
        downloaderFactory: z_2,
        mainHandler: Handler,
        maxParallelDownloads: Int,
        minRetryCount: Int,
        downloadsPaused: Boolean,
        private val bitmovinLicenseProvider: ConditionChecker,
    ) : o_2.b_2(
        thread,
        downloadIndex,
        downloaderFactory,
        mainHandler,
        maxParallelDownloads,
        minRetryCount,
        downloadsPaused,
    ) {
        companion object {
            const val MESSAGE_SYNC_TASKS = 1001
        }

        override fun canDownloadsRun(): Boolean {
            // Short-circuits: when the license condition is unsatisfied this returns false without
            // consulting the base check.
            return bitmovinLicenseProvider.isSatisfied && super.canDownloadsRun()
        }

        override fun handleCustomMessage(message: Message) {
            when (message.what) {
                MESSAGE_SYNC_TASKS -> syncTasks()
                else -> super.handleCustomMessage(message)
            }
        }

        /**
         * Rebuilds the download as terminal: a null exception gives STATE_COMPLETED with
         * FAILURE_REASON_NONE, a no-space exception gives STATE_FAILED with reason 1001, and any
         * other exception gives STATE_FAILED with FAILURE_REASON_UNKNOWN; the update time is set
         * to now and the other fields are carried over.
         */
        override fun onDownloadTaskStopped(download: d_2, finalException: Exception?) {
            val updatedDownload = d_2(
                // request =
                download.request,

                // state =
                if (finalException == null) {
                    d_2.STATE_COMPLETED
                } else {
                    d_2.STATE_FAILED
                },

                // startTimeMs =
                download.startTimeMs,

                // updateTimeMs =
                System.currentTimeMillis(),

                // contentLength =
                download.contentLength,

                // stopReason =
                download.stopReason,

                // failureReason =
                if (finalException == null) {
                    d_2.FAILURE_REASON_NONE
                } else {
                    if (ThrowableUtils.isNoSpaceError(finalException)) {
                        // out of space
                        1001
                    } else {
                        d_2.FAILURE_REASON_UNKNOWN
                    }
                },
                download.progress,
            )

            // The entry for this request id is dropped from the in-memory list before the index
            // write, so even when putDownload throws IOException, which is only logged, the list
            // and the event snapshot below no longer hold it.
            downloads.removeAt(getDownloadIndex(updatedDownload.request.id))

            try {
                downloadIndex.putDownload(updatedDownload)
            } catch (e: IOException) {
                G.e("Player", "Failed to update index.", e)
            }

            val event = o_2.a_2(
                /* download = */ updatedDownload,
                false,
                /* downloads = */ ArrayList(downloads),
                /* finalException = */ finalException
            )

            // The event carries a new ArrayList copy of the remaining downloads and is posted to
            // the main handler with what code 3.
            mainHandler.obtainMessage(3, event).sendToTarget()
        }
    }

    companion object {
        lateinit var bitmovinLicenseProvider: ConditionChecker
        lateinit var bitmovinRequirementsProvider: DownloadScheduler
    }

    /**
     * Backed by a HashSet, so adding the same listener twice returns false and it is notified
     * once.
     */
    private val listeners: MutableSet<PlaybackListener> = HashSet()
    private val stateStore: CompletedTaskTracker = CompletedTaskTracker(
        downloadStateFile, completedTaskCountFile, completedTaskWeightFile
    )

    // Pending pause/resume request, settled once the download manager reports the change
    private var state = PlaybackState.None

    /**
     * state is still None here, so a stored Suspended leads to pauseDownloads and anything else to
     * resumeDownloads; each returns early if downloadsPaused already matches.
     */
    init {
        // Restore the persisted paused/resumed state
        if (stateStore.state == ResumeMode.Suspended) {
            pauseDownloads()
        } else {
            resumeDownloads()
        }
        addListener(this)
    }

    open val completedTaskCount: Int
        get() = stateStore.completedTasks

    open val completedTaskWeight: Int
        get() = stateStore.completedTaskWeight

    open fun addStateListener(offlineStateListener: PlaybackListener): Boolean {
        return listeners.add(offlineStateListener)
    }

    open fun removeStateListener(offlineStateListener: PlaybackListener): Boolean {
        return listeners.remove(offlineStateListener)
    }

    private fun notifySuspended() {
        listeners.forEach {
            it.onPaused()
        }
    }

    private fun notifyResumable() {
        listeners.forEach {
            it.onResumed()
        }
    }

    /**
     * Queues MESSAGE_SYNC_TASKS on the internal handler, whose handleCustomMessage then runs
     * syncTasks on that thread.
     */
    fun scheduleStateSync() {
        pendingMessages += 1
        internalHandler.sendEmptyMessage(InternalDownloadHandler.MESSAGE_SYNC_TASKS)
    }

    override fun createInternalHandler(
        internalThread: HandlerThread,
        downloadIndex: J_2,
        downloaderFactory: z_2,
        mainHandler: Handler,
    ): o_2.b_2 {
        return InternalDownloadHandler(
            internalThread,
            downloadIndex,
            downloaderFactory,
            mainHandler,
            maxParallelDownloads,
            minRetryCount,
            downloadsPaused,
            bitmovinLicenseProvider
        )
    }

    override fun createRequirementsWatcher(
        context: Context,
        requirementsListener: b_2,
        requirements: Requirements,
    ): e_2 {
        // The requirements argument is ignored; the watcher comes from the DownloadScheduler,
        // given only the context and listener.
        return bitmovinRequirementsProvider.createScheduler(context, requirementsListener)
    }

    fun persistState() {
        stateStore.sync()
    }

    /**
     * The watcher is stored before start, and the not-met flags that start returns go straight
     * into the two-argument onRequirementsStateChanged, so the initial result is processed at
     * once.
     */
    fun startRequirementsWatcher() {
        requirementsWatcher = createRequirementsWatcher(context, requirementsListener, requirements)
        val notMetRequirements: Int = requirementsWatcher.start()
        onRequirementsStateChanged(requirementsWatcher, notMetRequirements)
    }

    override fun getRequirements(): Requirements {
        return bitmovinRequirementsProvider.requirements
    }

    override fun onDownloadsPausedChanged(downloadManager: o_2?, downloadsPaused: Boolean) {
    }

    /**
     * Only this callback settles a pending resume, so a resume stays pending until some download
     * change is reported.
     */
    override fun onDownloadChanged(downloadManager: o_2, download: d_2, finalException: Exception?) {
        synchronized(state) {
            if (state == PlaybackState.Resumed) {
                state = PlaybackState.None
                stateStore.state = ResumeMode.Resumable
                notifyResumable()
            }
        }

        if (download.state == d_2.STATE_COMPLETED) {
            stateStore.incrementCompletedTasks()
            stateStore.addWeight(DownloadTaskUtils.getTaskWeight(download))
        }
    }

    override fun onDownloadRemoved(downloadManager: o_2?, download: d_2?) {
    }

    /**
     * A pending pause is settled only once the manager reports idle; then Suspended is stored and
     * listeners get onPaused.
     */
    override fun onIdle(downloadManager: o_2) {
        synchronized(state) {
            if (state == PlaybackState.Paused) {
                state = PlaybackState.None
                stateStore.state = ResumeMode.Suspended
                notifySuspended()
            }
        }
    }

    override fun onInitialized(downloadManager: o_2?) {
    }

    override fun onRequirementsStateChanged(
        downloadManager: o_2?,
        requirements: Requirements?,
        notMetRequirements: Int,
    ) {
    }

    override fun onWaitingForRequirementsChanged(
        downloadManager: o_2?,
        waitingForRequirements: Boolean,
    ) {
    }

    /**
     * None becomes Paused unless downloads are already paused, in which case nothing happens; a
     * repeat pause while Paused is ignored; a pause while a resume is pending sets None,
     * cancelling that resume so the next onDownloadChanged stores nothing. Both non-returning
     * cases go on to call i(true).
     */
    override fun pauseDownloads() {
        synchronized(state) {
            state = when (state) {
                PlaybackState.None -> {
                    if (downloadsPaused) {
                        return
                    }
                    PlaybackState.Paused
                }
                PlaybackState.Paused -> return
                PlaybackState.Resumed -> PlaybackState.None
            }

            i(true)
        }
    }

    /**
     * Mirrors pauseDownloads: None becomes Resumed only if downloads are paused, a repeat resume
     * is ignored, and a resume while a pause is pending sets None so onIdle stores nothing; the
     * non-returning cases call i(false).
     */
    override fun resumeDownloads() {
        synchronized(state) {
            state = when (state) {
                PlaybackState.None -> {
                    if (!downloadsPaused) {
                        return
                    }
                    PlaybackState.Resumed
                }
                PlaybackState.Paused -> PlaybackState.None
                PlaybackState.Resumed -> return
            }

            i(false)
        }
    }

    /**
     * Does not call the base implementation; the requirements go to the DownloadScheduler's
     * schedule with the context, and getRequirements likewise asks the scheduler.
     */
    override fun setRequirements(requirements: Requirements) {
        bitmovinRequirementsProvider.schedule(requirements, context)
    }
}
