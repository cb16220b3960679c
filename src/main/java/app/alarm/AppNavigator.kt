/*
 * Adapts a NavHostController to the Navigator interface. Routes are pushed with empty default
 * NavOptions, and back pops only while a previous entry exists.
 */
package app.alarm

import android.app.Activity

import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

class AppNavigator(
  private val navController: NavHostController,
  private val activity: Activity?
) : Navigator {

  override fun navigateTo(route: String) {
    navController.navigate(
      route,
      NavOptions.Builder().build()
    )
  }

  // Finishes the activity when there is nothing left to pop.
  override fun back() {
    if (navController.previousBackStackEntry != null) navController.popBackStack()
    else activity?.finish()
  }
}
