/*
 * Draws the toolbar icons from the screen state, the alarms and the ticked ids, and runs every
 * click through the one shared buttonState. The close button calls cancelSelection, which clears
 * the ticks and returns to LIST. The delete button calls deleteSelected, which removes the ticked
 * alarms and also returns to LIST. createAlarm is shared with the body's empty-list button, so
 * both ways of creating an alarm send the same event and open the same screen.
 */
package app.alarm2

import android.content.Context
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.R
import app.core.ButtonState
import app.theme.AppColors
import fr.zenrevan.nrj.ui.screen.alarm.ModifyAlarmActivity
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrjnetwork.model.Brand

/**
 * The alarm screen's toolbar buttons. In the list: delete mode (when there are alarms) and a new
 * alarm, opened in ModifyAlarmActivity. In delete mode: leave it, and delete the ticked alarms.
 */
class ToolBarButtonLambda(
    private val uiState: State<AlarmUiState?>,
    private val alarms: State<List<Alarm>?>,
    private val selectionState: State<Set<Long>?>,
    private val buttonState: ButtonState,
    private val alarmViewModel: AlarmViewModel,
    private val playerState: State<Brand?>,
    private val context: Context,
    private val fromPlayer: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Any state other than SELECTION, including null, gets the list buttons.
        if (uiState.value == AlarmUiState.SELECTION) {
            IconButton(onClick = { buttonState.processClick { alarmViewModel.cancelSelection() } }) {
                Icon(painterResource(R.drawable.ic_close), stringResource(R.string.close), tint = AppColors.toolbarContent)
            }
            // A null or empty selection disables delete, so deleteSelected is only reached with at
            // least one ticked id.
            IconButton(
                enabled = !selectionState.value.isNullOrEmpty(),
                onClick = { buttonState.processClick { alarmViewModel.deleteSelected() } }
            ) {
                Icon(painterResource(R.drawable.ic_delete), stringResource(R.string.delete_item_caption), tint = AppColors.toolbarContent)
            }
        } else {
            // With no alarms, null or empty, delete mode cannot be started from the toolbar.
            if (!alarms.value.isNullOrEmpty()) {
                IconButton(onClick = { buttonState.processClick { alarmViewModel.startSelection() } }) {
                    Icon(painterResource(R.drawable.ic_delete), stringResource(R.string.delete_item_caption), tint = AppColors.toolbarContent)
                }
            }
            // createAlarm does its own processClick, so it is not wrapped a second time here.
            IconButton(onClick = { createAlarm(buttonState, alarmViewModel, playerState, context, fromPlayer) }) {
                Icon(painterResource(R.drawable.add_outline), stringResource(R.string.alarm_create_title), tint = AppColors.toolbarContent)
            }
        }
    }
}

/** A new alarm: tagged with the brand on screen, opened in ModifyAlarmActivity (no alarm id). */
fun createAlarm(buttonState: ButtonState, alarmViewModel: AlarmViewModel, brand: State<Brand?>, context: Context, fromPlayer: Boolean) {
    // The event and the launch sit in one processClick block: when the block runs, both happen,
    // and when it doesn't, neither does.
    buttonState.processClick {
        // A null brand, or one with no analytic id, sends an empty string.
        alarmViewModel.sendEventOnClickCreateAlarmStep1(brand.value?.analyticId)
        ModifyAlarmActivity.launch(context, null, fromPlayer)
    }
}
