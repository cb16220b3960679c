/*
 * Builds the composable column content used in the search wall's toolbar area, each lambda taking
 * the status bar height and a minimum cell size. The search variant stacks a status bar spacer,
 * the header and the search content. The two offline variants read a SearchUiState and pick a
 * loading, loaded or generic error screen, then draw InteractionShield over it. The shield is
 * active only while the state is AppState, which the mapper also uses for loading.
 */
package app.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import app.search.ui.AppState
import app.search.ui.SearchUiState
import placeholder.InteractionShield
import app.alarm.Navigator
import app.library.OfflineEpisodesSearch
import app.library.OfflineMixtapesLoadedScreen
import app.library.OfflineMixtapesLoadingScreen
import app.library.OfflineMixtapesSearch
import app.library.OfflineEpisodeLoadingScreen
import app.library.OfflineEpisodeLoadedScreen
import app.errors.GenericErrorScreen
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.ColumnScope

/** Search screen content: status bar spacing, header and search content. */
internal fun searchToolBarContent(
    showSearchHeader: MutableState<Boolean>,
    searchHandle: Navigator,
): @Composable ColumnScope.(Dp, Dp) -> Unit = { statusBar, minCellSize ->
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Pushes the header below the status bar by its given height.
        Spacer(Modifier.height(statusBar))
        // Reading the state value inside the lambda means toggling it recomposes the header.
        SearchHeader(showSearchHeader.value)
        // minCellSize is passed through unchanged to the search content.
        SearchContent(searchHandle, minCellSize)
    }
}

/** Offline episodes content: loading, loaded or error screen, under the interaction shield. */
internal fun offlineEpisodesToolBarContent(
    uiState: State<SearchUiState>,
    searchHandle: Navigator?,
): @Composable ColumnScope.(Dp, Dp) -> Unit = { statusBar, minCellSize ->
    Box(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Read once so the when branch and isLoading come from the same value.
        val state = uiState.value
        val isLoading = state is AppState
        // Every state other than loading or success, SearchUiState.Error included, shows a fixed
        // ErrorResponse instead of the state's error. Success data must be a
        // OfflineEpisodesSearch, or the cast throws.
        when (state) {
            is AppState -> OfflineEpisodeLoadingScreen(statusBar, minCellSize)
            is SearchUiState.WallUiStateSuccess<*> -> OfflineEpisodeLoadedScreen(
                statusBar,
                minCellSize,
                state.data as OfflineEpisodesSearch,
                searchHandle,
            )

            else -> GenericErrorScreen(ErrorResponse(null, 0, ""))
        }
        // Drawn last in the Box, so it sits over the screen chosen above; it gets true only for
        // AppState.
        InteractionShield(isLoading)
    }
}

/** Offline mixtapes content: loading, loaded or error screen, under the interaction shield. */
internal fun offlineMixtapesToolBarContent(
    uiState: State<SearchUiState>,
    searchHandle: Navigator?,
): @Composable ColumnScope.(Dp, Dp) -> Unit = { statusBar, minCellSize ->
    Box(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Same single read as the episodes variant, so the screen and the shield agree on the
        // state.
        val offlineMixtapesState = uiState.value
        val isLoading = offlineMixtapesState is AppState
        when (offlineMixtapesState) {
            is AppState -> {
                OfflineMixtapesLoadingScreen(statusBar, minCellSize)
            }
            is SearchUiState.WallUiStateSuccess<*> -> {
                // Unlike the episodes screen, the navigator comes first here; the data cast throws
                // if the success payload is not an OfflineMixtapesSearch.
                OfflineMixtapesLoadedScreen(
                    searchHandle,
                    statusBar,
                    minCellSize,
                    offlineMixtapesState.data as OfflineMixtapesSearch,
                )
            }
            else -> GenericErrorScreen(ErrorResponse(null, 0, ""))
        }
        // Drawn on top of the chosen screen and active only while loading.
        InteractionShield(isLoading)
    }
}
