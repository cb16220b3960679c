/*
 * Keeps a Media3 Scheduler in step with the download hub's requirements. `updateRequirements` runs
 * once at construction and again on every watcher state change. `currentRequirements` records what
 * is scheduled, so an unchanged set is not rescheduled, and `Requirements(0)` stands for nothing
 * scheduled.
 */
package com.bitmovin.player.core.offline3

import android.content.Context
import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.media3.exoplayer.scheduler.RequirementsWatcher
import com.bitmovin.media3.exoplayer.scheduler.Scheduler
import com.bitmovin.player.core.download2.DownloadManagerHub

/**
 * Handles download requirements changes and configures Media3's [Scheduler] with those requirements.
 */
internal class DownloadRequirementsController(
    private val context: Context,
    private val requirementsScheduler: Scheduler?,
    scheduledRequirements: Requirements
) : RequirementsWatcher.Listener {

    /**
     * Starts as the constructor's value, so when it already equals the hub's requirements, the
     * init call returns true without scheduling.
     */
    private var currentRequirements: Requirements = scheduledRequirements

    init {
        updateRequirements()
    }

    private fun cancelScheduledRequirements() {
        val noRequirements = Requirements(0)
        // Cancels only when something is recorded, so repeated calls with nothing scheduled make
        // no scheduler calls.
        if (currentRequirements != noRequirements) {
            requirementsScheduler?.cancel()
            currentRequirements = noRequirements
        }
    }

    /**
     * Attempts to schedule a service intent for the current download requirements.
     *
     * @return Whether the requirements were successfully updated.
     */
    fun updateRequirements(): Boolean {
        val downloadManagerHub = DownloadManagerHub.instance
        val isWaitingForRequirements = downloadManagerHub.isWaitingForRequirements2()

        // With no scheduler, the result only reports whether the hub is not waiting for
        // requirements.
        val scheduler = requirementsScheduler ?: return !isWaitingForRequirements
        if (!isWaitingForRequirements) {
            cancelScheduledRequirements()
            return true
        }

        val requirements = downloadManagerHub.getRequirements()
        val supportedRequirements = scheduler.getSupportedRequirements(requirements)
        // If the scheduler supports only part of the requirements, the returned set differs from
        // the requested one; any previous schedule is then dropped and false is returned.
        if (supportedRequirements != requirements) {
            cancelScheduledRequirements()
            return false
        }

        // Already scheduled with exactly these requirements, so nothing is sent again.
        if (currentRequirements == requirements) {
            return true
        }

        val downloadServicePackage = context.packageName
        // Asks the scheduler to fire the RESTART action for this app's package once the
        // requirements are met.
        val scheduleResult = scheduler.schedule(
            requirements,
            downloadServicePackage,
            "com.bitmovin.media3.exoplayer.downloadService.action.RESTART"
        )

        return if (scheduleResult) {
            currentRequirements = requirements
            true
        } else {
            cancelScheduledRequirements()
            false
        }
    }

    override fun onRequirementsStateChanged(requirementsWatcher: RequirementsWatcher, state: Int) {
        updateRequirements()
    }
}
