package alarmedit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import app.alarm.AlarmNavHost
import app.theme.NRJRadioNewAppTheme
import fr.zenrevan.nrj.ui.screen.alarm.ModifyAlarmActivity

/**
 * The alarm edit activity's content: the alarm editor's host, [AlarmNavHost] (creation when
 * [alarmId] is null or -1, else the alarm's modification, and the radio list both reach; its
 * screens share the activity's view models). Leaving the first screen closes the activity.
 */
class ModifyAlarmContent(private val alarmId: Long?, private val fromPlayer: Boolean) {

    @Composable
    operator fun invoke() {
        NRJRadioNewAppTheme {
            val navController = rememberNavController()
            // The screens are drawn edge to edge (see ModifyAlarmActivity): they keep clear of the bars.
            val padding: PaddingValues = WindowInsets.systemBars.asPaddingValues()
            AlarmNavHost(navController, padding, alarmId ?: ModifyAlarmActivity.NULL_ALARM_ID, fromPlayer)
        }
    }
}
