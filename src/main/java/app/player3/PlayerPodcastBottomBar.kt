/*
 * Draws the podcast player's bottom bar, with a queue icon at the bottom-left and, at the
 * bottom-right, either a timer icon or a cast icon. Three view models are obtained through Koin.
 * The timer duration and the casting flag are observed from LiveData, so the bar recomposes
 * whenever either of them changes. While casting, the timer control is replaced by the cast icon
 * and any set timer is reset.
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.cast2.CastViewModel
import app.core.TimerDuration
import app.main.MainViewModel
import placeholder.clickableIfNonNull
import app.timer.TimerViewModel
import ui.controls.PlayBarAction
import theme.PlayerBigColors
import org.koin.androidx.compose.koinViewModel
import fr.zenrevan.nrj.R

@Composable
fun PlayerPodcastBottomBar(
    modifier: Modifier = Modifier,
    playBarAction: PlayBarAction,
) {
    val timerViewModel: TimerViewModel = koinViewModel()
    val mainViewModel: MainViewModel = koinViewModel()
    val castViewModel: CastViewModel = koinViewModel()

    // The explicit type arguments keep the state nullable, so null means both that LiveData has
    // not emitted yet and that no timer is set.
    val timerDuration by timerViewModel.timerDuration.observeAsState<TimerDuration?, TimerDuration?>(null)

    // This starts as false, so the timer branch is shown until the first emission says otherwise.
    val isCasting by castViewModel.isCasting.observeAsState(false)


    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // The modifier order matters: padding comes before size and clickable, so the tap target
        // is only the 24dp icon and not its 24dp inset.
        Icon(
            painter = painterResource(id = R.drawable.outline_playlist_play_24),
            contentDescription = stringResource(id = R.string.add_to_play_queue),
            tint = PlayerBigColors.iconTint,

            modifier = Modifier
                .padding(24.dp)
                .align(Alignment.BottomStart)
                .size(24.dp)
                .clickable(onClick = { playBarAction.invoke() }),
        )
        Row(
            modifier = Modifier.align(Alignment.BottomEnd),
            verticalAlignment = Alignment.Top,
        ) {
            // This branch decides which control sits at the bottom-right, since the timer and cast
            // controls never appear together.
            if (!isCasting) {
                // A non-null duration shows outline_timer_24, while null shows
                // outline_timer_off_24.
                Icon(
                    painter = painterResource(id = if (timerDuration != null) R.drawable.outline_timer_24 else R.drawable.outline_timer_off_24),
                    contentDescription = stringResource(id = app.player.R.string.timer),
                    tint = PlayerBigColors.iconTint,
                    modifier = Modifier
                        .padding(24.dp)
                        .size(24.dp)
                        .clickableIfNonNull(onClick = {
                            mainViewModel.showTimerActionBottomSheet()
                        }),
                )
            } else {
                // A running timer is cancelled while casting
                timerDuration?.let {
                    // This is called in the composable body, so it runs during any composition
                    // where casting is true and a duration is present.
                    timerViewModel.resetTimer()
                }
                IconButton(onClick = { mainViewModel.showChromecastActionBottomSheet() }, enabled = false) {
                    Icon(
                        painter = painterResource(id = R.drawable.cast_enabled),
                        contentDescription = stringResource(id = R.string.cast_menu_title),
                        tint = PlayerBigColors.castIconTint,
                        modifier = Modifier.alpha(1.0f),
                    )
                }
            }
        }
    }
}
