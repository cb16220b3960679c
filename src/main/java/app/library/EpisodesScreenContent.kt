/*
 * Chooses what the library episodes area shows inside a full-size box. With no bookmarked podcasts
 * it shows an empty-content screen whatever the load state is. Otherwise the current SearchUiState
 * picks an error screen with retry, the loaded episode list or a loading view. An
 * InteractionShield is then layered over that branch, switched by whether the state equals
 * AppState.
 */
package app.library

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.screens.NoContentScreen
import app.screens.NoEpisodeToListen
import app.errors.GenericErrorScreen
import app.alarm.Navigator
import placeholder.InteractionShield
import app.search.ui.SearchUiState
import app.search.ui.AppState
import fr.zenrevan.nrjnetwork.model.Bookmarks

@Composable
fun EpisodesScreenContent(
    bookmarks: State<Bookmarks>,
    screenStateFlow: State<SearchUiState>,
    viewModel: LibraryViewModel,
    navigator: Navigator?,
    topPadding: Dp,
    bottomPadding: Dp
) {
    Box(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // A null podcasts list counts as zero, so a null list and an empty list both lead to
        // NoEpisodeToListen.
        if ((bookmarks.value.podcasts?.size ?: 0) <= 0){
            NoContentScreen(NoEpisodeToListen)
        } else {
            when (val stateFlow = screenStateFlow.value) {
                is SearchUiState.Error -> {
                    // remember keyed on viewModel keeps one retry lambda per view model instance,
                    // and each retry runs ReloadAction with 0.
                    GenericErrorScreen(
                        stateFlow.error,
                        onRetry = remember(viewModel) { { ReloadAction(viewModel, 0).invoke() } }
                    )
                }

                is SearchUiState.WallUiStateSuccess<*> -> LastEpisodesLoadedScreen(topPadding, bottomPadding, stateFlow.data as ExoPlayerPlaybackStateTranslator, navigator)
                else -> LastEpisodesLoadingScreen(topPadding, bottomPadding)
            }
            // Declared after the when, so the Box draws it on top of whichever screen was chosen.
            InteractionShield(screenStateFlow.value == AppState)
        }
    }
}
