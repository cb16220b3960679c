/*
 * Shows the podcasts tab of the library, switching on the view model's podcastsState between a
 * loading screen, an error screen with a retry, and a lazy list whose content LibraryListBuilder
 * builds.
 */
@file:JvmName("PodcastsLibraryRoute")

package app.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.alarm.Navigator
import app.error.WallErrorScreen
import app.loading.LoadingPodcastLibraryScreen
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.theme.BackgroundColor
import org.koin.androidx.compose.koinViewModel
import podcast.PodcastStatusUpdater

/**
 * The library's podcasts tab: the cards to the latest and the downloaded episodes, then the
 * podcasts the user follows, loaded each time the tab enters the composition.
 */
@Composable
fun PodcastsLibraryScreen(navigator: Navigator?) {
    val libraryViewModel: LibraryViewModel = koinViewModel()
    val statusUpdater: PodcastStatusUpdater = koinViewModel()
    // Until the LiveData emits, state is AppState, so the loading placeholder is drawn first.
    val state by libraryViewModel.podcastsState.observeAsState(AppState)

    // With a constant key, recompositions do not restart the load. Only leaving and re-entering
    // the composition starts it again.
    LaunchedEffect(true) {
        libraryViewModel.loadFollowedPodcasts()
    }

    // The error screen's retry calls the same load as the effect. A state that matches none of the
    // three branches draws nothing.
    when (val current = state) {
        is SearchUiState.WallUiStateSuccess<*> -> LazyColumn(
            modifier = Modifier.background(BackgroundColor).fillMaxWidth().fillMaxHeight(),
            content = LibraryListBuilder(navigator, current, statusUpdater, 0)
        )
        is SearchUiState.Error -> WallErrorScreen(current.error) { libraryViewModel.loadFollowedPodcasts() }
        AppState -> LoadingPodcastLibraryScreen()
    }
}
