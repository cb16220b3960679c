/*
 * Records the most recently resumed activity in ActivityHolder; every other lifecycle callback
 * does nothing.
 */
package player.events

import com.ad.core.ActivityHolder
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {

        // A WeakReference lets the activity be garbage collected after it is destroyed even though
        // the holder still points at it.
        ActivityHolder.currentActivity = WeakReference(activity)

    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {

    }
}
