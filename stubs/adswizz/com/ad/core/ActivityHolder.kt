/*
 * Stand-in for the audio-ad SDK (com.ad.core, not served): the holder of the activity on screen,
 * which the app's activity tracker keeps current for the SDK's ad display.
 */
package com.ad.core

import android.app.Activity
import java.lang.ref.WeakReference

/** The last resumed activity, held weakly so that a finished activity can be collected. */
object ActivityHolder {
    var currentActivity: WeakReference<Activity>? = null
}
