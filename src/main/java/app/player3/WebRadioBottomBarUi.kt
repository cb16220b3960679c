/*
 * Draws the web radio player's bottom bar as two rows pinned to opposite bottom corners of a
 * full-width `Box`. The left row has a favourite icon and, when the player reports HD, an HD
 * toggle whose icon crossfades with the observed HD flag. The right row has an alarm icon, then
 * either a timer icon or, while casting, a Cast route button. View models come from Koin, and
 * their LiveData is observed as Compose state so the bar recomposes when values change. Taps go
 * either to `playBarAction` or to view model methods.
 */
package app.player3

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton
import app.alarm.Navigator
import app.alarm2.AlarmViewModel
import app.theme.AppColors
import app.main.MainViewModel
import app.cast2.CastViewModel
import app.cast2.PlayerViewModel
import app.timer.TimerViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import org.koin.androidx.compose.koinViewModel
import placeholder.clickableIfNonNull
import ui.controls.PlayBarAction
import fr.zenrevan.nrj.R

// BOTTOM BAR
@Composable
fun PlayerWebRadioBottomBar(
    modifier: Modifier = Modifier,
    navigator: Navigator?,
    playBarAction: PlayBarAction
) {
    // Each view model is resolved through Koin for this composition.
    val alarmViewModel: AlarmViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()

    // `hasHd()` is read directly, not observed, so it is only re-read when something else
    // recomposes the bar.
    val hasHd = playerViewModel.hasHd()
    // The initial `false` shows the disabled HD icon until the LiveData emits.
    val hdIconState = playerViewModel.isHdEnabled.observeAsState(false)

    val timerViewModel: TimerViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()
    val timerDuration = timerViewModel.timerDuration.observeAsState()
    // Any non-null duration counts as a running timer and selects the `timer_on` drawable.
    val hasRunningTime = timerDuration.value != null
    val castViewModel: CastViewModel = koinViewModel()
    // Until casting state arrives, the timer icon is shown instead of the Cast button.
    val isconnected = castViewModel.isCasting.observeAsState(initial = false)

    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {

        Row(
            Modifier.align(Alignment.BottomStart),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            // `clickable` comes after `padding` and `size`, so only the inner 24dp area takes
            // taps, not the padding.
            Icon(
                painter = painterResource(id = R.drawable.ic_baseline_bookmark_border_24),
                contentDescription = stringResource(id = R.string.favorite_bottom_bar),
                modifier = Modifier
                    .padding(24.dp)
                    .size(24.dp)
                    .clickable { playBarAction(PlayBarActionN.PODCAST_BUFFER) },
                tint = AppColors.iconTint
            )

            // The HD button exists only when `hasHd` is true. A tap sends `PODCAST_DOWNLOAD`, and
            // the icon follows the observed flag rather than the tap.
            if (hasHd) {
                IconButton(
                    modifier = Modifier,
                    onClick = { playBarAction(PlayBarActionN.PODCAST_DOWNLOAD) }) {

                    // Switches between the enabled and disabled HD drawables with a 300 ms fade.
                    Crossfade(
                        targetState = hdIconState.value,
                        animationSpec = tween(durationMillis = 300)
                    ) { state ->
                        Image(
                            painter = painterResource(id = if (state) R.drawable.ic_vector_hd_enabled else R.drawable.ic_vector_hd_disabled),
                            contentDescription = stringResource(R.string.enable_hd),
                            modifier = Modifier
                                .padding(24.dp)
                                .size(32.dp)
                        )
                    }
                }
            }

        }

        Row(
            Modifier.align(Alignment.BottomEnd),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {

            // The drawable is chosen from `hasActiveAlarm()` each time this row composes.
            val hasAlarm = alarmViewModel.hasActiveAlarm()
            Icon(
                painter = painterResource(id = if (hasAlarm) {
                    R.drawable.ic_vector_alarm
                } else {
                    R.drawable.ic_vector_alarm_off
                }),
                contentDescription = stringResource(id = R.string.alarm),
                modifier = Modifier
                    .padding(24.dp, 24.dp)
                    .size(24.dp)
                    .clickableIfNonNull({ alarmViewModel.openAlarm(navigator) }),
                tint = AppColors.iconTint
            )

            // The timer control is shown only while not casting.
            if (!isconnected.value) {
                Icon(
                    painter = painterResource(id = if (hasRunningTime) R.drawable.timer_on else R.drawable.timer_off),
                    contentDescription = stringResource(id = R.string.timer),
                    modifier = Modifier
                        .padding(0.dp, 24.dp, 24.dp, 24.dp)
                        .size(24.dp)
                        .clickableIfNonNull({ mainViewModel.showTimerActionBottomSheet() }),
                    tint = AppColors.iconTint
                )
            } else {
                // While casting, a running timer is reset
                if (timerDuration.value != null) {
                    // This reset runs during composition, so it repeats on each recomposition
                    // while casting until the duration becomes null.
                    timerViewModel.resetTimer();
                }

                // With `enabled = false` the `IconButton` ignores taps, so its `onClick` does not
                // fire. Touches are left to the embedded `MediaRouteButton`.
                IconButton(
                    modifier = Modifier,
                    enabled = false,
                    onClick = { mainViewModel.showChromecastActionBottomSheet() }) {
                    // `factory` creates the `MediaRouteButton` view once. `update` then runs
                    // `CastButtonFactory.setUpMediaRouteButton` so the Cast framework drives its
                    // route selection.
                    AndroidView(
                        modifier = Modifier
                            .padding(24.dp)
                            .size(24.dp),
                        factory = {
                            MediaRouteButton(it)
                        },
                        update = {
                            CastButtonFactory.setUpMediaRouteButton(it.context, it);
                        }
                    )
                }

            }

        }
    }

}
