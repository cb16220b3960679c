/*
 * Implements Navigator over a NavHostController, handling tab-bar routes on their own so that
 * switching tabs does not stack screens.
 */
package app.main

import app.alarm.Navigator
import app.alarm.NavRoutes
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

class NavigatorImpl(val navController: NavHostController) : Navigator {

    override fun navigateTo(route: String) {
        val isTabBarRoute = NavRoutes.isTabBarRoute(route)
        if (isTabBarRoute) {
            navController.navigate(route) {
                // Tab routes first pop back to the graph's start destination, which itself stays
                // on the stack, and single-top avoids duplicating the current entry.
                popUpTo(navController.graph.findStartDestination().id)
                launchSingleTop = true
            }
            return
        }

        navController.navigate(route) { launchSingleTop = true }
    }

    override fun back() {
        navController.popBackStack()
    }
}
