/*
 * Renders the recently listened web radio wall from a WebRadioRecentlyListenedUiState in one of
 * four ways: nothing, an error screen, a toolbar screen with empty content, or a toolbar screen
 * with the wall. The player and main view models come from Koin and are wrapped into
 * DrataDexCallbacks for the wall. One lazy grid state is shared by the toolbar actions and the
 * wall.
 */
package webradio.recent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.error.WallErrorScreen
import app.main.MainViewModel
import app.alarm.Navigator
import app.alarm.WallStaticParams
import org.koin.androidx.compose.koinViewModel
import app.cast2.PlayerViewModel
import app.theme.AppColors
import app.screens.DrataDexCallbacks
import app.screens.WallToolBarScreen

@Composable
fun WebRadioRecentlyListenedScreen(
    state: WebRadioRecentlyListenedUiState,
    params: WallStaticParams,
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    searchCallbacks: (String?) -> Unit = {},
    stateCallbacks: () -> Unit = {},
    drataDex: (Any?) -> Unit = {}
) {
    val updateData: PlayerViewModel = koinViewModel()
    val listener: MainViewModel = koinViewModel()
    // remember has no keys, so these callbacks keep the navigator and view models from the first
    // composition even if the arguments change later.
    val sidebarState = remember {
        DrataDexCallbacks(navigator, listener, updateData)
    }
    // The toolbar actions and the wall both receive this one grid state, so they act on the same
    // scroll position.
    val cropRect = rememberLazyGridState()
    // Notifies the search callback with null once the screen leaves composition
    DisposableEffect(true) {
        onDispose { searchCallbacks(null) }
    }
    when {
        state.isLoading -> {}
        // hasError means errorResponse is non-null, so the !! below holds. An error also outranks
        // any cells in wallCells.
        state.hasError -> {
            // The error screen's action clears the search query by sending null.
            WallErrorScreen(state.errorResponse!!) {
                searchCallbacks(null)
            }
        }

        // isEmpty is true only when there are no cells, no loading and no error.
        state.isEmpty -> {
            WallToolBarScreen(
                title = params.title,
                backgroundColor = AppColors.wallToolbar,
                contentColor = AppColors.wallToolbar,
                contentPadding = contentPadding,
                onBackClick = { navigator?.back() },
                actions = { RecentlyListenedToolbarActions(state, stateCallbacks, cropRect) },
                shouldShowSearch = state.shouldShowSearch,
                onSearchQueryChange = searchCallbacks,
                content = { RecentlyListenedEmptyContent(state) },
            )
        }

        // This branch is reached only when not loading and no error, and it needs at least one
        // cell.
        state.hasContent -> {
            WallToolBarScreen(
                title = params.title,
                backgroundColor = AppColors.wallToolbar,
                contentColor = AppColors.wallToolbar,
                contentPadding = contentPadding,
                onBackClick = { navigator?.back() },
                actions = { RecentlyListenedToolbarActions(state, stateCallbacks, cropRect) },
                shouldShowSearch = state.shouldShowSearch,
                onSearchQueryChange = searchCallbacks,
                content = { RecentlyListenedWall(state, cropRect, sidebarState) },
            )
        }
    }
}
