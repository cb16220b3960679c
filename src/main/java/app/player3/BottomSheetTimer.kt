/*
 * Builds the timer bottom sheet: a title, six fixed duration rows and, while a duration is set, a
 * panel with the remaining time and a cancel button. Each composable gets its view models through
 * koinViewModel. By default these resolve from the same view-model owner, so the list and the
 * cancel panel share one TimerViewModel. A row tap starts the timer through TimerViewModel and
 * closes the sheet through MainViewModel. The observed timerDuration value drives both how each
 * row is drawn and whether the cancel panel appears.
 */
package app.player3

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import app.buttons.PrimaryButton
import app.compose.BottomSheetSeparator
import app.core.TimerDuration
import app.core.convertMsToTime
import app.main.MainViewModel
import app.theme.AppColors
import app.theme.AppTypography
import app.timer.TimerViewModel
import fr.zenrevan.nrj.R

@Composable
fun BottomSheetTimerContent(modifier: Modifier) {
    val viewModel: TimerViewModel = koinViewModel()
    // observeAsState yields null until the LiveData holds a value. Null here means no timer is
    // set: the cancel panel stays hidden and every row is drawn in the primary colour without a
    // check mark.
    val selectedDuration by viewModel.timerDuration.observeAsState()

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.timer_change_title).toUpperCase(Locale.current),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(16.dp),
                color = AppColors.secondary,
                style = AppTypography.title
            )

            // Each row gets its own duration as selection, and the row compares it with
            // selectedDuration to choose its style. The click lambda ignores the title string the
            // row passes back and starts the timer with the fixed duration.
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_5_minutes_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.FiveMinutes,
                onItemClick = { viewModel.startTimer(TimerDuration.FiveMinutes) }
            )
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_10_minutes_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.TenMinutes,
                onItemClick = { viewModel.startTimer(TimerDuration.TenMinutes) }
            )
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_15_minutes_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.FifteenMinutes,
                onItemClick = { viewModel.startTimer(TimerDuration.FifteenMinutes) }
            )
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_30_minutes_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.ThirtyMinutes,
                onItemClick = { viewModel.startTimer(TimerDuration.ThirtyMinutes) }
            )
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_45_minutes_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.FortyFiveMinutes,
                onItemClick = { viewModel.startTimer(TimerDuration.FortyFiveMinutes) }
            )
            BottomSheetTimerListItem(
                title = stringResource(R.string.timer_duration_1_hour_cancel_short),
                selected = selectedDuration,
                selection = TimerDuration.OneHour,
                onItemClick = { viewModel.startTimer(TimerDuration.OneHour) }
            )

            // The remaining time and cancel button only show while a timer is running
            if (selectedDuration != null) {
                // The spacer and separator are inside the null check, so the list ends without a
                // divider when no timer is set.
                Spacer(modifier = Modifier.height(16.dp))
                BottomSheetSeparator()
                BottomSheetTimerButton(
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 24.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
        }
    }
}

@Composable
fun BottomSheetTimerButton(modifier: Modifier) {
    val viewModel: TimerViewModel = koinViewModel()
    val actionCallbacks: MainViewModel = koinViewModel()
    // remainingMs is read during composition and formatted with the current Android context. The
    // text therefore shows whatever value it holds when this composable last recomposed.
    val timerText = convertMsToTime(viewModel.remainingMs, LocalContext.current)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = timerText,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = AppColors.primary,
            style = AppTypography.button
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The timer is cancelled before the sheet is hidden. Once the LiveData reports null, the
        // list drops the cancel panel and the check marks.
        PrimaryButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(R.string.cancel),
            onClick = {
                viewModel.cancelTimer()
                actionCallbacks.hideBottomSheet()
            }
        )
    }
}

/**
 * One tappable row of the duration list. Its colour and check mark depend on how the running
 * duration compares with this row's selection.
 */
@Composable
fun BottomSheetTimerListItem(
    title: String,
    selected: TimerDuration?,
    selection: TimerDuration,
    onItemClick: (String) -> Unit
) {
    val actionCallbacks: MainViewModel = koinViewModel()
    // Every tap reports the row's title to the caller and then always closes the sheet, whatever
    // the caller does.
    val action = {
        onItemClick(title)
        actionCallbacks.hideBottomSheet()
    }
    // clickable comes before height and background, so the whole 44dp row reacts to taps. The
    // start padding is applied after background, which fills the full width while only the content
    // is indented.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = action)
            .height(44.dp)
            .background(AppColors.surface)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // There are three cases. With no timer set, the title is primary. If this row's duration
        // equals the selected one, the title is primary and a check mark follows it. Any other row
        // is muted. For example, with FifteenMinutes running, the TenMinutes row is muted and the
        // FifteenMinutes row gets the check.
        when (selected) {
            null -> Text(title, color = AppColors.primary, style = AppTypography.body)
            selection -> {
                Text(
                    title,
                    color = AppColors.primary,
                    style = AppTypography.body
                )
                // The check icon has no content description, so accessibility services skip it. It
                // sits right after the title with 16dp padding on its end side.
                Icon(
                    painterResource(id = R.drawable.ic_check),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 16.dp),
                    tint = AppColors.primary
                )
            }
            else -> Text(title, color = AppColors.muted, style = AppTypography.body)
        }
    }
}
