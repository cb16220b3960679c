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
import podcast.PodcastStatusUpdater
import app.cast2.PlayerViewModel
import app.main.OfflineStatus
import app.main.MainViewModel
import app.search.ui.LoadingUiState
import app.search.ui.SearchUiState
import placeholder.InteractionShield
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Shows the podcast detail screen for one podcast, choosing the error, loading or success screen
 * from the ViewModel's UI state.
 */
@Composable
fun PodcastDetailRoute(
    podcastId: Int,
    detailRoute: Navigator? = null,
    bottomPaddingValues: PaddingValues = PaddingValues(0.dp)
) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val statusUpdater = koinViewModel<PodcastStatusUpdater>()
    // Keyed by podcastId so each podcast gets its own ViewModel instance; without the key, opening
    // another podcast would reuse the first instance built with the old id.
    val podcastDetailViewModel = koinViewModel<PodcastDetailViewModel>(
        key = podcastId.toString(),
        parameters = { parametersOf(podcastId) }
    )
    val wallState = podcastDetailViewModel.uiState.collectAsState()

    val isLoading by mainViewModel.isLoading.observeAsState(false)
    // Hidden is the value until the LiveData emits, so canNotBeAccess starts as false.
    val appStates by playerViewModel.offlineStatus.observeAsState(OfflineStatus.Hidden)
    // Defaults to true, so the screens receive false for the negated flag until the LiveData
    // emits.
    val showAlreadyPlayed by mainViewModel.showHeader.observeAsState(true)
    val bookmark by statusUpdater.bookmarks.collectAsState()
    val canNotBeAccess = appStates != OfflineStatus.Hidden
    val context = LocalActivity.current

    // A constant key runs this once each time the route enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        statusUpdater.refresh()
    }

    // Runs load again whenever podcastId changes.
    LaunchedEffect(podcastId) {
        podcastDetailViewModel.load()
    }

    // Always intercepts back; with a null navigator the press is consumed and nothing happens.
    BackHandler { detailRoute?.back() }

    when (val wall = wallState.value) {
        is SearchUiState.Error -> {
            ErrorPodcastDetailScreen(detailRoute, bottomPaddingValues, canNotBeAccess, !showAlreadyPlayed, isLoading, wall.message)
        }

        is LoadingUiState -> LoadingPodcastDetailScreen(bottomPaddingValues, canNotBeAccess, !showAlreadyPlayed, isLoading) { detailRoute?.back() }
        is SearchUiState.WallUiStateSuccess -> {
            // Subscribed only when the podcast is bookmarked and the podcast allows it
            val isSubscribed = bookmark.podcasts?.contains(wall.data.podcastInfo.id) == true && wall.data.canSubscribe

            PodcastDetailScreen(
                detailRoute,
                bottomPaddingValues,
                isLoading,
                canNotBeAccess,
                !showAlreadyPlayed,
                wall.data,
                isSubscribed,
                onBackClick = { detailRoute?.back() },
                onLikeClick = { enable: Boolean ->
                    statusUpdater.updatePodcastBookmarkStatus(
                        activity = context,
                        enable = enable,
                        episodeId = wall.data.podcastInfo.id
                    )
                },
                onShareClick = { mainViewModel.sharePodcast(wall.data) },
                onPlayClick = { mainViewModel.connect(wall.data) },
                onOpenEpisodeClick = { mainViewModel.openWeb(wall.data) },
                onEpisodeClick = { detailRoute?.openPodcastDetail(it.podcast, it.podcast.id) },
                navigationBack = { Unit },
                onSubscribeClick = { podcastDetailViewModel.subscription(wall.data) }
            )
        }
    }

    // Active only while the state is LoadingUiState, the same condition that shows the loading
    // screen.
    InteractionShield(wallState.value is LoadingUiState)
}
