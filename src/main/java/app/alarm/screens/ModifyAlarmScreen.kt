/*
 * Shows the alarm edit form: a title, a 24-hour time picker, a row of day buttons, the chosen
 * radio and a save button. The modify screen passes its alarm id and title to the shared form. The
 * view model returns the alarm under edit and holds the selected days and radio as live data;
 * AlarmNavHost shares that view model with the radio list screen. Saving hands the picked hour and
 * minute to the view model, then goes back.
 */
package app.alarm.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.AlarmRoutes
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.buttons.AlarmDayButton
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import fr.zenrevan.nrj.alarm.AlarmDay
import org.koin.androidx.compose.koinViewModel

/** Edits the alarm [alarmId]: its time, days and radio; saving goes back to the alarm list. */
@Composable
fun ModifyAlarmScreen(alarmId: Long, navigator: Navigator? = null, contentPadding: PaddingValues = PaddingValues(0.dp)) {
    AlarmEditContent(alarmId, navigator, contentPadding, stringResource(R.string.alarm_modify_title))
}

/**
 * The alarm edit form shared by creation ([alarmId] null) and modification. The time starts at the
 * alarm's, or 07:00 for a new one; the days and radio are held by [AlarmViewModel].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AlarmEditContent(alarmId: Long?, navigator: Navigator?, contentPadding: PaddingValues, title: String) {
    val viewModel = koinViewModel<AlarmViewModel>()
    // Keyed on alarmId, editAlarm runs once per id rather than on every recomposition. A null
    // result, as in creation, starts the picker at 07:00.
    val alarm = remember(alarmId) { viewModel.editAlarm(alarmId) }
    val timeState = rememberTimePickerState(initialHour = alarm?.hour ?: 7, initialMinute = alarm?.minutes ?: 0, is24Hour = true)
    // Until the live data emits, no day shows as selected.
    val days by viewModel.selectedDays.observeAsState(emptyList())
    val radio by viewModel.selectedRadio.observeAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.backgroundColor)
            .padding(contentPadding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = title, style = AppTypography.title, color = AppColors.textColor)
        TimePicker(state = timeState)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // There is one button per AlarmDay entry, in declaration order. A tap asks the view
            // model to toggle that day, and the highlight follows selectedDays.
            AlarmDay.entries.forEach { day ->
                AlarmDayButton(day = day, selected = day in days, onClick = { viewModel.toggleDay(day) })
            }
        }
        Text(text = stringResource(R.string.alarm_radio_label), style = AppTypography.cardSubtitle, color = AppColors.secondaryText)
        // With no radio chosen, the row shows the select prompt. A tap opens the radio list route,
        // and a null navigator makes the tap do nothing.
        Text(
            text = radio?.name ?: stringResource(R.string.alarm_select_radio),
            style = AppTypography.rowLabel,
            color = AppColors.textColor,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { navigator?.navigateTo(AlarmRoutes.SelectAlarmRadio) }
                .padding(vertical = 8.dp)
        )
        // The time is read from the picker state when the button is tapped. A null alarmId is
        // passed to saveAlarm as it is, and back() runs once that call returns.
        Button(
            onClick = {
                viewModel.saveAlarm(alarmId, timeState.hour, timeState.minute)
                navigator?.back()
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = stringResource(R.string.alarm_save))
        }
    }
}
