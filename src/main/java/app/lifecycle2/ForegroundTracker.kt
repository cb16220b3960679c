/*
 * Feeds activity lifecycle events into a shared ForegroundMonitor. It tracks which activities are
 * resumed and counts started ones, marking the app as foreground on a start and scheduling a
 * delayed background task once the count drops to zero.
 */
package app.lifecycle2

import android.app.Activity

class ForegroundTracker(val tracker: ForegroundMonitor) : ActivityLifecycleAdapter() {

    override fun onActivityPaused(activity: Activity) {
        tracker.resumedActivities.remove(activity)
        super.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        tracker.resumedActivities.add(activity)
        super.onActivityResumed(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Cancelling the pending task first means a stop followed by a start within 200 ms never
        // reports background.
        tracker.handler.removeCallbacks(tracker.backgroundTask)
        tracker.startedCount++
        if (!tracker.inForeground) {
            tracker.inForeground = true
            tracker.foregroundState.value = true
            val now = System.currentTimeMillis()
            tracker.listener.onForeground(now)
        }
        super.onActivityStarted(activity)
    }


    override fun onActivityStopped(activity: Activity) {
        // Keeps the count from going negative when a stop arrives without a matching start.
        if (tracker.startedCount > 0) {
            tracker.startedCount--
        }

        if (tracker.startedCount == 0 && tracker.inForeground) {
            // Records when the delayed task is due; the 200 ms delay debounces quick activity
            // switches.
            tracker.backgroundAt = System.currentTimeMillis() + 200L
            tracker.handler.postDelayed(tracker.backgroundTask, 200L)
        }
        super.onActivityStopped(activity)
    }
}
