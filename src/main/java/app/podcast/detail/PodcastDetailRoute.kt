/*
 * Resolves the detail screen for one podcast id. It obtains view models through Koin, turns their
 * LiveData and flows into Compose state, starts refreshes, and shows the error, loading or content
 * screen according to the detail view model's ui state. Callbacks handed to the content screen
 * send likes, sharing, playing, opening, subscribing and navigation to the matching view model or
 * to the Navigator, and a shield is drawn over the result while loading.
 */
package app.podcast.detail

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.alarm.NavRoutes
import podcast.PodcastStatusUpdater
import app.cast2.PlayerViewModel
import app.main.OfflineStatus
import app.main.MainViewModel
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.screens.SwitchAction
import placeholder.InteractionShield
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun PodcastDetailRoute(
    podcastId: Int,
    detailRoute: Navigator? = null,
    bottomPaddingValues: PaddingValues = PaddingValues(0.dp)
) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val statusUpdater = koinViewModel<PodcastStatusUpdater>()
    // Keying by the id gives each podcast its own view model instance instead of reusing the one
    // created for the first id; the id is also passed to its construction as a parameter.
    val podcastDetailViewModel = koinViewModel<PodcastDetailViewModel>(
        key = podcastId.toString(),
        parameters = { parametersOf(podcastId) }
    )
    val wallState = podcastDetailViewModel.uiState.collectAsState()

    // Until each LiveData emits, the initial values apply: not loading, OfflineStatus.Hidden and
    // showHeader true, so the first frame treats the screen as accessible.
    val isLoading by mainViewModel.isLoading.observeAsState(false)
    val appStates by playerViewModel.offlineStatus.observeAsState(OfflineStatus.Hidden)
    val showAlreadyPlayed by mainViewModel.showHeader.observeAsState(true)
    val bookmark by statusUpdater.bookmarks.collectAsState()
    // True for every offline status except Hidden, and passed to all three screens.
    val canNotBeAccess = appStates != OfflineStatus.Hidden
    val context = LocalActivity.current

    // A constant key runs this refresh once while the route stays in composition; it does not
    // repeat on recomposition or when podcastId changes.
    LaunchedEffect(true) {
        statusUpdater.refresh()
    }

    // Keyed on podcastId, so a new id cancels and restarts this effect and refreshes the detail
    // view model.
    LaunchedEffect(podcastId) {
        podcastDetailViewModel.refresh()
    }

    // The handler is always enabled, so system back is consumed here; with a null detailRoute the
    // press does nothing.
    BackHandler { detailRoute?.back() }

    // Reading wallState.value during composition makes the route recompose and pick a new branch
    // whenever the view model publishes a new state.
    when (val wall = wallState.value) {
        is SearchUiState.Error -> {
            ErrorPodcastDetailScreen(detailRoute, bottomPaddingValues, canNotBeAccess, !showAlreadyPlayed, isLoading, wall.error)
        }

        is AppState -> LoadingPodcastDetailScreen(bottomPaddingValues, canNotBeAccess, !showAlreadyPlayed, isLoading) { detailRoute?.back() }
        is SearchUiState.WallUiStateSuccess<*> -> {
            // The view model's success state holds the screen's content.
            val content = wall.data as PodcastDetailContent
            // Subscribed only when the podcast is bookmarked and the podcast allows it
            val isSubscribed = bookmark.podcasts?.contains(content.detail.id) == true && content.canSubscribe

            // Each callback captures the current content. Likes go through statusUpdater with the
            // podcast's id passed as episodeId, and onEpisodeClick builds its route from the
            // clicked item's podcast id, not from the current podcastId.
            PodcastDetailScreen(
                detailRoute,
                bottomPaddingValues,
                isLoading,
                canNotBeAccess,
                !showAlreadyPlayed,
                content,
                isSubscribed,
                onBackClick = { detailRoute?.back() },
                onLikeClick = { enable: Boolean ->
                    statusUpdater.updatePodcastBookmarkStatus(
                        activity = context,
                        enable = enable,
                        episodeId = content.detail.id
                    )
                },
                onShareClick = { mainViewModel.sharePodcast(content.detail) },
                onPlayClick = { mainViewModel.connect(content) },
                onOpenEpisodeClick = { mainViewModel.openWeb(content) },
                onEpisodeClick = { detailRoute?.navigateTo(NavRoutes.buildPodcastDetailRoute(it.podcast.id)) },
                navigationBack = { Unit },
                onSubscribeClick = { podcastDetailViewModel.subscription(content) },
                // The period button opens the date range picker for this podcast (SwitchAction case 21).
                onPeriodClick = { SwitchAction(21, mainViewModel, content.detail).invoke() }
            )
        }
    }

    // Active only while the state is AppState, the same condition that shows the loading
    // screen.
    InteractionShield(wallState.value is AppState)
}
