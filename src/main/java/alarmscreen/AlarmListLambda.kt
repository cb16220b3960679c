/*
 * Fills a lazy list with alarm cards, read from the alarms state each time invoke runs. A switch
 * change goes straight to the view model, keyed by the alarm's created value. A tap passes through
 * buttonState before it opens the editor activity.
 */
package alarmscreen

import alarm.ui.AlarmHorizontalCard
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.alarm2.AlarmViewModel
import app.core.ButtonState
import fr.zenrevan.nrj.alarm.Alarm
import fr.zenrevan.nrj.ui.screen.alarm.ModifyAlarmActivity

/**
 * The alarm list's items: one card per alarm with its radio's picture, its ring time and days;
 * the card's switch turns the alarm on or off, a tap opens it in [ModifyAlarmActivity].
 */
class AlarmListLambda(
    private val alarms: State<List<Alarm>?>,
    private val activity: Activity,
    private val context: Context,
    private val alarmViewModel: AlarmViewModel,
    private val buttonState: ButtonState,
    private val fromPlayer: Boolean,
    private val endPadding: Dp,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // A null list shows no cards. The created value is each item's key, so it must be unique
        // among alarms. The time is zero-padded, so hour 7 and minute 5 read 07:05, and the days
        // show as their short names joined by spaces.
        scope.items(alarms.value.orEmpty(), key = { it.created }) { alarm ->
            AlarmHorizontalCard(
                modifier = Modifier.padding(end = endPadding),
                imageUrl = alarm.radio?.artworkImage,
                title = "%02d:%02d".format(alarm.hour, alarm.minutes),
                subtitle = alarm.days.joinToString(" ") { context.getString(it.shortDescResId) },
                checked = alarm.activated,
                onCheckedChange = { alarmViewModel.setAlarmActivated(alarm.created, it) },
                onClick = {
                    buttonState.processClick { ModifyAlarmActivity.launch(activity, alarm.created, fromPlayer) }
                },
            )
        }
    }
}
