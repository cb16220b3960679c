package alarmedit

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.alarm.AlarmRoutes
import app.alarm.AppNavigator
import app.alarm.screens.CreateAlarmScreen
import app.alarm.screens.ModifyAlarmScreen
import app.alarm2.SelectAlarmRadioScreen
import app.theme.NRJRadioNewAppTheme

/**
 * The alarm edit activity's content: creation when [alarmId] is null or -1, else the alarm's
 * modification, and the radio list both reach. Leaving the first screen closes the activity.
 */
class ModifyAlarmContent(private val alarmId: Long?, private val fromPlayer: Boolean) {

    @Composable
    operator fun invoke() {
        NRJRadioNewAppTheme {
            val navController = rememberNavController()
            val activity = LocalActivity.current
            val navigator = remember(navController, activity) { AppNavigator(navController, activity) }
            // The screens are drawn edge to edge (see ModifyAlarmActivity): they keep clear of the bars.
            val padding: PaddingValues = WindowInsets.systemBars.asPaddingValues()
            // The screens share the activity's view models (the alarm being edited and the radio
            // picked for it) instead of each back stack entry's own.
            val owner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" }
            NavHost(navController = navController, startDestination = AlarmRoutes.INSTANCE.getStartingRoute(alarmId)) {
                composable(AlarmRoutes.CreateAlarm) { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { CreateAlarmScreen(navigator, padding, true) } }
                composable(AlarmRoutes.ModifyAlarm) { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { ModifyAlarmScreen(alarmId ?: -1L, navigator, padding) } }
                composable(AlarmRoutes.SelectAlarmRadio) { CompositionLocalProvider(LocalViewModelStoreOwner provides owner) { SelectAlarmRadioScreen(navigator, padding) } }
            }
        }
    }
}
