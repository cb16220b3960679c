/*
 * Computes weighted download progress for a set of tracked task IDs and publishes it to callback
 * on the main thread, repeating every updateIntervalMs while tracking. Calculations run on a
 * dedicated HandlerThread: update reposts itself there when called from another thread, then
 * reschedules itself as the Runnable. start turns on repetition, stop or reset cancels the pending
 * run, and release ends the thread.
 */
package com.bitmovin.player.core.download2

import android.os.Handler
import android.os.Looper
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.core.offline4.OfflineDownloadManager
import kotlin.math.max

internal open class ProgressTracker(
    private val downloadManager: OfflineDownloadManager,
    private val updateIntervalMs: Long,
) : Runnable {

    private val progressThread = DownloadTaskUtils.createHandlerThread("ProgressHandlerThread").also {
        it.start()
    }

    private val mainHandler = DownloadTaskUtils.createHandler(Looper.getMainLooper())
    private val workerHandler: Handler = DownloadTaskUtils.createHandler(progressThread.looper)
    open var callback: ((Float) -> Unit)? = null

    private var tracking = false
    /**
     * Replaced with a new list on each change rather than mutated, so a filter always sees a whole
     * list.
     */
    private var taskIds = listOf<String>()

    @Synchronized
    open fun addTaskId(taskId: String) {
        if (taskIds.contains(taskId)) return
        taskIds = taskIds + taskId
    }

    @Synchronized
    open fun removeTaskId(taskId: String) {
        if (!taskIds.contains(taskId)) return
        taskIds = taskIds - taskId
    }

    @Synchronized
    open fun getOverallProgress(): Double {
        // Finished work counts as 100% of its weight. Example: completed weight 5, plus one
        // tracked task of weight 10 at 50%, gives (500 + 500) / 15 ≈ 66.7.
        var currentWeight = downloadManager.completedTaskWeight.toDouble()
        var currentProgress = currentWeight * 100

        val trackedTasks = downloadManager.currentDownloads.filter { tracked -> taskIds.any { it == tracked.request.id } }

        trackedTasks.forEach {
            currentWeight += DownloadTaskUtils.getTaskWeight(it)
            // Clamped at 0, so an unknown (negative) percentage adds weight but no progress.
            currentProgress += max(0.0f, it.progress.percentDownloaded) * DownloadTaskUtils.getTaskWeight(it)
        }

        // With no completed weight and no tracked tasks this avoids dividing by zero and reports
        // 0.
        return if (currentWeight != 0.0) {
            currentProgress / currentWeight
        } else {
            0.0
        }
    }

    @Synchronized
    open fun reset() {
        stop()
        taskIds = listOf()
    }

    private fun publishProgress(progress: Float) = ThreadingUtil.runOnMainThread(
        mainHandler,
    ) {
        callback?.invoke(progress)
    }

    @Synchronized
    open fun isDownloading(): Boolean {
        val trackedTasks = downloadManager.currentDownloads.filter { tracked -> taskIds.any { it == tracked.request.id } }
        if (trackedTasks.isEmpty()) return false
        // A tracked task that is being removed also counts as downloading.
        return trackedTasks.any { it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_REMOVING }
    }

    @Synchronized
    open fun hasTasks(): Boolean = taskIds.isNotEmpty()

    @Synchronized
    open fun release() {
        progressThread.quit()
    }

    @Synchronized
    open fun start() {
        tracking = true
        update()
    }

    @Synchronized
    open fun stop() {
        tracking = false
        workerHandler.removeCallbacks(this)
    }

    override fun run() = update()

    @Synchronized
    open fun update() {
        if (Looper.myLooper() != progressThread.looper) {
            // Reroute the update call onto the tracker thread,
            // if it's not already executed in there.
            workerHandler.post(this)
            return
        }

        publishProgress(getOverallProgress().toFloat())

        if (tracking) {
            // Removing pending callbacks first keeps at most one scheduled repeat, even when
            // update is called again while tracking.
            workerHandler.removeCallbacks(this)
            workerHandler.postDelayed(this, updateIntervalMs)
        }
    }
}
