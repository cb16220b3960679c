package app.resumed

import Jk.z0_2
import app.lifecycle2.b_2

/**
 * Emits whether any activity is resumed: once when collected, then on every
 * resume or pause. The listener is removed when the flow is closed.
 */
public fun b_2.resumedActivitiesUpdates(
    activityFilter: Ld.s_2? = null,
): Kk.o_2<Boolean> = Kk.q_2.callbackFlow {
    val listener = ResumedActivityCallback(
        producerScope = this,
        activityManager = this@resumedActivitiesUpdates,
        activityFilter = activityFilter,
    )
    // Sending the current state first gives collectors a value without waiting for a lifecycle
    // change.
    val initialResumed = this@resumedActivitiesUpdates.getResumedActivities(activityFilter).isNotEmpty()
    trySend_JP2dKIU(initialResumed)
    this@resumedActivitiesUpdates.addActivityListener(listener)
    // Suspends until the flow is closed or cancelled; the listener must be removed so it is not
    // leaked.
    z0_2.awaitClose(this) {
        this@resumedActivitiesUpdates.removeActivityListener(listener)
    }
}
