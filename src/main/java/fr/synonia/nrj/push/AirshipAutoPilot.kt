/*
 * Configures Airship once it is ready: it turns on user notifications and sends every Airship deep
 * link to SplashActivity in a fresh task, after storing the link in SharedUtils.
 */
package fr.synonia.nrj.push

import android.content.Intent
import com.urbanairship.Autopilot
import com.urbanairship.UAirship
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.activities.SplashActivity
import fr.synonia.nrj.utils.SharedUtils

class AirshipAutoPilot : Autopilot() {

    /**
     * Launching from the application context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK drops
     * any existing back stack. Returning true tells Airship that the link was handled.
     */
    private fun handleDeepLink(deeplink: String): Boolean {
        SharedUtils.getInstance(BaseApplication.getContext()).deepLink = deeplink

        val intent = Intent(BaseApplication.getContext(), SplashActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        BaseApplication.getContext()?.startActivity(intent)
        return true
    }

    override fun onAirshipReady(airship: UAirship) {
        super.onAirshipReady(airship)
        airship.pushManager.userNotificationsEnabled = true
        airship.setDeepLinkListener { deeplink -> handleDeepLink(deeplink) }
    }
}
