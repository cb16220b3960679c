package app.alarm2

import android.provider.Settings
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.R
import org.koin.androidx.compose.koinViewModel

/**
 * Tells that an active alarm can't ring and opens the app's settings, where notifications and
 * alarms are allowed. A [dismissible] warning closes on a tap outside it.
 */
@Composable
fun PrerequisiteAlarmScreen(dismissible: Boolean) {
    val viewModel = koinViewModel<AlarmViewModel>()
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = { if (dismissible) viewModel.dismissAlarmWarning() },
        title = { Text(stringResource(R.string.alarm_prerequisite_title)) },
        text = { Text(stringResource(R.string.alarm_prerequisite_message)) },
        confirmButton = {
            TextButton(onClick = {
                viewModel.dismissAlarmWarning()
                viewModel.openSettings(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            }) { Text(stringResource(R.string.alarm_prerequisite_settings)) }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.dismissAlarmWarning() }) { Text(stringResource(R.string.close)) }
        }
    )
}
