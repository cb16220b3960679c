/*
 * Opens the account screen by handing the activity straight to the wrapped auth session.
 */
package app.video

import android.app.Activity
import app.auth.AuthSession

class AccountNavigator(
    private val sessionStateManager: AuthSession,
) : app.videoapi.SessionStore {

    override fun openAccount(activity: Activity) {
        sessionStateManager.showAccount(activity)
    }
}
