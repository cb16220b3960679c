package webradio.recent

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.wall.GenericStaticWall
import app.wall.WallLayoutButton
import app.wall.render.InteractionHandler
import kotlinx.coroutines.launch

/**
 * The layout button of the recently listened wall, shown when the wall has several layouts: it
 * switches to the next layout and takes the grid back to its top.
 */
@Composable
internal fun RecentlyListenedToolbarActions(
    state: WebRadioRecentlyListenedUiState,
    onSwitchLayout: () -> Unit,
    gridState: LazyGridState,
) {
    if (state.hasMultipleLayout) {
        val coroutineScope = rememberCoroutineScope()
        WallLayoutButton(state.nextWallLayout) {
            onSwitchLayout()
            coroutineScope.launch { gridState.scrollToItem(0, 0) }
        }
    }
}

/** What the wall shows when no web radio was listened to on this device. */
@Composable
internal fun RecentlyListenedEmptyContent(@Suppress("UNUSED_PARAMETER") state: WebRadioRecentlyListenedUiState) {
    NoContentScreen(NoRecentlyListenedIcon.NoRecentlyListened)
}

/** The recently listened web radios, in the state's column count. */
@Composable
internal fun RecentlyListenedWall(
    state: WebRadioRecentlyListenedUiState,
    gridState: LazyGridState,
    interactionHandler: InteractionHandler,
) {
    GenericStaticWall(
        state = gridState,
        list = state.wallCells,
        columns = state.crossAxisCount,
        interactionHandler = interactionHandler,
        top = 16.dp,
        bottom = 16.dp,
        enabled = false,
    )
}
