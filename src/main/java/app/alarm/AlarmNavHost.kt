/*
 * Declares the alarm section's navigation graph for a screen that already has a
 * ViewModelStoreOwner. One AppNavigator, built over the given controller and the current activity,
 * is shared by all five destinations. The start route comes from alarmId via AlarmRoutes. Every
 * destination re-provides the outer owner, so its screen sees that owner and not its own
 * back-stack entry.
 */
package app.alarm

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import fr.zenrevan.nrj.ui.screen.alarm.AlarmScreen
import app.alarm.screens.CreateAlarmScreen
import app.alarm.screens.ModifyAlarmScreen
import app.alarm2.SelectAlarmRadioScreen

@Composable
fun AlarmNavHost(
  navController: NavHostController,
  innerPadding: PaddingValues,
  alarmId: Long,
  fromNotification: Boolean,
) {
  // May be null. AppNavigator accepts Activity?, and at the root back() then ends without
  // finishing anything.
  val activity = LocalActivity.current
  // Read here, outside NavHost, because inside each composable destination this local points at
  // that destination's NavBackStackEntry. checkNotNull throws IllegalStateException with this
  // message when nothing provides an owner.
  val viewModelStoreOwner =
    checkNotNull(LocalViewModelStoreOwner.current) {
      "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }

  val appNavigator = AppNavigator(navController = navController, activity = activity)
  val startDestination = AlarmRoutes.INSTANCE.getStartingRoute(alarmId)

  NavHost(
    navController = navController,
    startDestination = startDestination,
  ) {
    // ALARM and PREWAKE render the same AlarmScreen with identical arguments.
    composable(AlarmRoutes.ALARM) {
      CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
        AlarmScreen(
          navigator = appNavigator,
          contentPadding = innerPadding,
          fromPlayer = false,
        )
      }
    }
    composable(AlarmRoutes.PREWAKE) {
      CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
        AlarmScreen(
          navigator = appNavigator,
          contentPadding = innerPadding,
          fromPlayer = false,
        )
      }
    }
    // The alarm editor's destinations, as its compiled route lambdas hold them (AlarmScreenLambda,
    // AlarmRouteLambda): the start route is createAlarm or modifyAlarm.
    composable(AlarmRoutes.CreateAlarm) {
      CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
        CreateAlarmScreen(appNavigator, innerPadding, true)
      }
    }
    composable(AlarmRoutes.ModifyAlarm) {
      CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
        // Receives the alarmId passed into AlarmNavHost, not an argument read from the route.
        ModifyAlarmScreen(alarmId, appNavigator, innerPadding)
      }
    }
    composable(AlarmRoutes.SelectAlarmRadio) {
      CompositionLocalProvider(LocalViewModelStoreOwner provides viewModelStoreOwner) {
        SelectAlarmRadioScreen(appNavigator, innerPadding)
      }
    }
  }
}
