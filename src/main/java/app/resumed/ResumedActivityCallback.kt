/*
 * After each resume or pause, pushes into the producer scope whether the manager still reports any
 * resumed activity that passes the filter. Stop events send nothing, and each value is recomputed
 * from the manager rather than tracked here.
 */
package app.resumed

import Jk.B0_2
import android.app.Activity
import app.lifecycle2.b_2
import app.lifecycle2.i_2

/**
 * Sends whether any activity is resumed each time an activity resumes or pauses.
 */
class ResumedActivityCallback(
    val producerScope: B0_2,
    val activityManager: b_2,
    val activityFilter: Ld.s_2?,
) : i_2(0) {
    override fun onActivityResumed(activity: Activity) {
        producerScope.trySend_JP2dKIU(!activityManager.getResumedActivities(activityFilter).isEmpty())
    }

    override fun onActivityPaused(activity: Activity) {
        producerScope.trySend_JP2dKIU(!activityManager.getResumedActivities(activityFilter).isEmpty())
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
