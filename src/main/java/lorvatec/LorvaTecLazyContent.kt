/*
 * Builds the lazy list body for a loaded schedule: one pinned header, then a row and a divider for
 * each slot of the selected day, then a bottom spacer. Each row is chosen by the slot's type. The
 * callbacks pass unchanged to the header and rows. onSlotClick reaches both row kinds as their
 * social action.
 */
package lorvatec

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi

/**
 * Items appear in the order they are added here, so the header stays first and the spacer stays
 * last.
 */
internal fun LazyListScope.LorvaTecLazyContent(
    state: LorvaTecUiState.Content,
    headerBackground: Color,
    showHeader: Boolean,
    isCompact: Boolean,
    onRetry: () -> Unit,
    onDayClick: (Int) -> Unit,
    onLiveClick: (ProgramSlotUi.Live) -> Unit,
    onLiveSlotAction: (ProgramSlotUi.Live, Boolean) -> Unit,
    onLiveInfoClick: (ProgramSlotUi.Live) -> Unit,
    onSlotClick: (ProgramSlotUi) -> Unit,
    onReplayClick: (ProgramSlotUi.Replay) -> Unit,
    onReplayAction: (ProgramSlotUi.Replay, Boolean) -> Unit,
    onReplayInfoClick: (ProgramSlotUi.Replay) -> Unit,
    bottomPadding: Dp,
) {
    // stickyHeader keeps the header pinned at the top while the slot rows scroll beneath it.
    stickyHeader {
        LorvaTecHeader(
            backgroundColor = headerBackground,
            showHeader = showHeader,
            state = state,
            isCompact = isCompact,
            onRetry = onRetry,
            onDayClick = onDayClick,
        )
    }

    // A missing selected day or missing slots adds no rows, leaving only the header and spacer.
    // Three slots give header, six items, then spacer.
    state.selectedDay?.slots?.forEach { slot ->
        when (slot) {
            is ProgramSlotUi.Live -> item {
                LiveSlotItem(
                    slot = slot,
                    state = state,
                    onClick = onLiveClick,
                    onActionClick = onLiveSlotAction,
                    onInfoClick = onLiveInfoClick,
                    onSocialClick = onSlotClick,
                )
            }

            is ProgramSlotUi.Replay -> item {
                ReplaySlotItem(
                    slot = slot,
                    state = state,
                    onClick = onReplayClick,
                    onActionClick = onReplayAction,
                    onInfoClick = onReplayInfoClick,
                    onSocialClick = onSlotClick,
                )
            }
        }
        // Divider after every slot
        item { HorizontalDivider() }
    }

    // Adds bottomPadding of empty space after the last divider.
    item {
        Spacer(Modifier.height(bottomPadding))
    }
}
