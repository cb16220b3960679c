/*
 * Shows the alarms from the Koin-supplied AlarmViewModel in a LazyColumn whose item content is
 * built by AlarmListLambda. The observed alarm State, host activity, context and a remembered
 * ButtonState are handed to that lambda.
 */
package fr.zenrevan.nrj.ui.screen.alarm

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.core.ButtonState
import app.core.build
import alarmscreen.AlarmListLambda
import android.app.Activity
import androidx.activity.compose.LocalActivity
import org.koin.androidx.compose.koinViewModel

@Composable
fun ListAlarmScreen(
    navigator: Navigator? = null,
    startPadding: Dp = 0.dp,
    endPadding: Dp = 0.dp,
    fromPlayer: Boolean,
) {

    // The cast throws if no activity is provided, so this screen must be hosted in an Activity.
    val activity = LocalActivity.current as Activity
    val alarmViewModel = koinViewModel<AlarmViewModel>()
    val alarms = alarmViewModel.alarms.observeAsState()
    val context = LocalContext.current

    val buttonState = remember { ButtonState.build() }

    // The list content is rebuilt only when one of these keys changes, so recomposition reuses the
    // same lambda.
    val listContent = remember(activity, context, alarms, alarmViewModel, buttonState, fromPlayer, endPadding) {
        AlarmListLambda(
            alarms, activity, context,
            alarmViewModel, buttonState, fromPlayer, endPadding
        )
    }

    LazyColumn(content = listContent)
}
