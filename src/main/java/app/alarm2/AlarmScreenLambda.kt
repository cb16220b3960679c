/*
 * Shows the alarm screen's body from three Compose State holders read during composition, so a
 * change in the screen state, the alarms or the ticked ids redraws it. In delete mode, the
 * checkbox and the card both call toggleSelection with the alarm's created id, and the view
 * model's new set comes back through selectionState to tick the box. Outside delete mode, an empty
 * list offers a create button that goes through createAlarm, the same path as the toolbar's add
 * button, and a non-empty list is handed to ListAlarmScreen.
 */
package app.alarm2

import alarm.ui.AlarmHorizontalCard
import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.alarm.Navigator
import app.core.ButtonState
import app.core.build
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.ui.screen.alarm.ListAlarmScreen
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * The alarm screen's body: the alarm list (a new-alarm button when there is none) or, in delete
 * mode, the alarms each with a box ticking it for deletion.
 */
class AlarmScreenLambda(
    private val selectionState: State<Set<Long>?>,
    private val uiState: State<AlarmUiState?>,
    private val alarms: State<List<Alarm>?>,
    private val alarmViewModel: AlarmViewModel,
    private val playerState: State<Brand?>,
    private val context: Context,
    private val fromPlayer: Boolean,
    private val navigator: Navigator?,
) {
    @Composable
    operator fun invoke() {
        // A null alarms value counts as an empty list, so the create button shows until a list
        // arrives.
        val list = alarms.value.orEmpty()
        // The branches are checked in order: SELECTION wins even over an empty list, which then
        // draws an empty column.
        when {
            uiState.value == AlarmUiState.SELECTION -> LazyColumn {
                // Rows are keyed by created, the id the view model selects and deletes by, and
                // LazyColumn rejects duplicate keys, so each alarm's created must be unique.
                items(list, key = { it.created }) { alarm ->
                    val toggle = { alarmViewModel.toggleSelection(alarm.created) }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null selection set counts as nothing ticked.
                        Checkbox(checked = alarm.created in selectionState.value.orEmpty(), onCheckedChange = { toggle() })
                        // The title pads both parts to two digits, so 7 and 5 give "07:05". The
                        // card's checked flag shows whether the alarm is switched on, not whether
                        // it is ticked.
                        AlarmHorizontalCard(
                            imageUrl = alarm.radio?.artworkImage,
                            title = "%02d:%02d".format(alarm.hour, alarm.minutes),
                            subtitle = alarm.days.joinToString(" ") { context.getString(it.shortDescResId) },
                            checked = alarm.activated,
                            onClick = toggle,
                        )
                    }
                }
            }
            list.isEmpty() -> {
                // remember keeps one ButtonState while this branch stays composed, so every click
                // of this button reaches createAlarm with the same instance.
                val buttonState = remember { ButtonState.build() }
                Button(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    onClick = { createAlarm(buttonState, alarmViewModel, playerState, context, fromPlayer) },
                ) { Text(stringResource(R.string.alarm_create_title)) }
            }
            else -> ListAlarmScreen(navigator = navigator, fromPlayer = fromPlayer)
        }
    }
}
