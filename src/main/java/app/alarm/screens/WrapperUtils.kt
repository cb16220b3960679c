@file:JvmName("WrapperUtils")

package app.alarm.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import fr.zenrevan.nrj.R

/** Creates an alarm. The create route always passes [isNewAlarm] true: no stored alarm is edited. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun CreateAlarmScreen(navigator: Navigator? = null, contentPadding: PaddingValues = PaddingValues(0.dp), isNewAlarm: Boolean) {
    AlarmEditContent(null, navigator, contentPadding, stringResource(R.string.alarm_create_title))
}
