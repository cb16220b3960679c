/*
 * Adapts a NavHostController to the Navigator interface: back pops one entry, and navigateTo
 * pushes the route with default options.
 */
package app.alarm

import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

class NavControllerNavigator(val navController: NavHostController) : Navigator {


    override fun back() {
        navController.popBackStack()
    }

    override fun navigateTo(route: String) {
        val navOptions = NavOptions.Builder()
            .build()
        navController.navigate(route, navOptions)
    }
}
