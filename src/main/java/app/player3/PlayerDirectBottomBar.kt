/*
 * Draws the player's full-width bottom bar as two rows pinned to the bottom corners of one Box.
 * The left row holds a close icon and, when the player reports HD, an HD toggle; the right row
 * holds an alarm icon and a sleep-timer control. HD state, timer duration and casting state are
 * observed from LiveData, so the bar recomposes when they change. Clicks go to playBarAction or to
 * the Koin-provided view models.
 */
package app.player3

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.cast2.CastViewModel
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.theme.AppColors
import app.timer.TimerViewModel
import app.ui.HdBadge
import placeholder.clickableIfNonNull
import org.koin.androidx.compose.koinViewModel
import ui.controls.PlayBarAction

@Composable
public fun PlayerDirectBottomBar(
    modifier: Modifier = Modifier,
    navigator: Navigator?,
    playBarAction: PlayBarAction
) {
    val alarmViewModel = koinViewModel<AlarmViewModel>()

    val playerViewModel = koinViewModel<PlayerViewModel>()

    // hasHd and hasAlarm are plain calls rather than observed values, so they are only re-read
    // when some other state triggers recomposition.
    val hasHd = playerViewModel.hasHd()
    val hdEnabled by playerViewModel.isHdEnabled.observeAsState(false)

    val timerViewModel = koinViewModel<TimerViewModel>()

    val mainViewModel = koinViewModel<MainViewModel>()

    // The State object is kept instead of delegated because its value is read twice: once for the
    // timer icon choice and again in the casting branch.
    val durationState = timerViewModel.timerDuration.observeAsState(null)
    // Any non-null duration, including zero, counts as an active timer.
    val hasTimer = durationState.value != null

    val castViewModel = koinViewModel<CastViewModel>()

    val isCasting by castViewModel.isCasting.observeAsState(false)

    val hasAlarm = alarmViewModel.hasActiveAlarm()
    val tint = AppColors.playerToolbarIconTint

    Box(modifier.fillMaxWidth().wrapContentHeight()) {
        Row(
            Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = 24.dp, vertical = 12.dp)
        ) {
            Icon(
                painter = painterResource(2131231173),
                contentDescription = stringResource(2132017271),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .clickable(onClick = { playBarAction.onCloseClick() }),
                tint = tint
            )
            // The button exists only when hasHd is true; hdEnabled only changes how the badge is
            // drawn.
            if (hasHd) {
                IconButton(onClick = { playBarAction.onHdClick() }, enabled = true) {
                    HdBadge(hdEnabled, Modifier.align(Alignment.CenterVertically))
                }
            }
        }
        Row(Modifier.align(Alignment.BottomEnd)) {
            Icon(
                painter = painterResource(if (hasAlarm) 2131231164 else 2131231166),
                contentDescription = stringResource(2132017256),
                modifier = Modifier
                    .padding(horizontal = 24.dp, vertical = 24.dp)
                    .size(24.dp)
                    .clickableIfNonNull({ alarmViewModel.onAlarmIconClick(navigator) }),
                tint = tint
            )
            // When not casting, a clickable timer icon is shown, and hasTimer picks its artwork.
            if (!isCasting) {
                Icon(
                    painter = painterResource(if (hasTimer) 2131231462 else 2131231461),
                    contentDescription = stringResource(2132018334),
                    modifier = Modifier
                        .padding(top = 24.dp, end = 24.dp, bottom = 24.dp)
                        .size(24.dp)
                        .clickableIfNonNull({ mainViewModel.showTimerActionBottomSheet() }),
                    tint = tint
                )
            } else {
                // A running sleep timer is cancelled while casting; the timer button is shown disabled.
                if (durationState.value != null) {
                    // This call runs during composition, so every recomposition while casting with
                    // a non-null duration calls it again until the observed duration becomes null.
                    timerViewModel.resetTimer()
                }
                // With enabled set to false the onClick lambda is never invoked, and the icon
                // always uses the no-timer artwork.
                IconButton(onClick = { mainViewModel.showTimerActionBottomSheet() }, enabled = false) {
                    Icon(
                        painter = painterResource(2131231461),
                        contentDescription = stringResource(2132018334)
                    )
                }
            }
        }
    }
}
