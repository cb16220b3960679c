package app.library

import app.alarm.NavRoutes
import app.alarm.Navigator

/**
 * Navigation callback.
 *
 * Each instance handles one navigation type based on [kind]:
 *  - 0 = "library" route, only when the argument is true
 *  - 1 = the route given as argument
 *  - 2 = radio show detail route of the given id
 *  - otherwise = podcast detail route of the given id
 */
class NavigationCallback(
    val navigator: Navigator?,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // arg must be a Boolean. false navigates nowhere. A null navigator makes every
                // kind do nothing.
                if (arg as Boolean) navigator?.navigateTo("library")
            }
            1 -> navigator?.navigateTo(arg as String)
            // Kind 2 and the else branch throw ClassCastException unless arg is an Int.
            2 -> navigator?.navigateTo(NavRoutes.buildRadioShowDetailRoute(arg as Int))
            else -> navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(arg as Int))
        }
    }
}
