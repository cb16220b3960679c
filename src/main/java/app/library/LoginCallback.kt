package app.library

import app.alarm.NavRoutes
import app.alarm.Navigator

/**
 * What a login started from a logged-out library screen does once the login screen closes: a
 * successful login opens the library ([kind] 0); a cancelled one stays where it is.
 */
class LoginCallback(private val navigator: Navigator?, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(logged: Boolean) {
        if (!logged) return
        when (kind) {
            0 -> navigator?.navigateTo(NavRoutes.Library)
        }
    }
}
