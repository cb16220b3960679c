/*
 * Connects the podcast tab to its Koin-provided view models and turns their observed values into
 * one screen state. The current brand, the country-banner flag and the offline status come in as
 * LiveData and are passed to the tab navigator's uiState flow. The flow's result is handed to
 * TabPodcastScreen, with Loading shown until the first emission. Podcast items are reloaded
 * whenever the brand changes, while next-episode processing runs only once, on first composition.
 */
package podcast.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.main.OfflineStatus
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun TabPodcastRoute(
    navigator: Navigator? = null,
    innerPadding: PaddingValues = PaddingValues(0.dp),
) {
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val viewModel = koinViewModel<PodcastTabNavigator>()
    val brand by mainViewModel.currentBrand.observeAsState()
    playerViewModel.playerState.observeAsState()
    // Defaults to true, so the country banner counts as displayed until the LiveData emits.
    val displayCountryBanner by mainViewModel.displayCountryBanner.observeAsState(true)
    val isOffline by playerViewModel.offlineStatus.observeAsState()
    // Any status other than Hidden counts as a visible banner, including null before the first
    // emission.
    val offlineBannerVisible = isOffline != OfflineStatus.Hidden
    val state by viewModel.uiState(
        podcastBrand = brand,
        displayCountryBanner = displayCountryBanner,
        offlineBannerVisible = offlineBannerVisible,
    ).collectAsState(initial = PodcastTabState.Loading)

    // Keyed on brand, so each brand change, including null to a value, triggers a new load.
    LaunchedEffect(brand) {
        viewModel.loadPodcastItem(brand)
    }

    // The constant key runs this once per composition entry, with the brand value seen at that
    // moment, which may still be null.
    LaunchedEffect(true) {
        playerViewModel.processNextEpisode(
            podcastBrand = brand,
            mainViewModel = mainViewModel,
        )
    }

    TabPodcastScreen(
        state = state,
        navigator = navigator,
        innerPadding = innerPadding,
        mainViewModel = mainViewModel,
        playerViewModel = playerViewModel,
        onRetry = { forceRefresh -> viewModel.retry(brand, forceRefresh) },
        onSendTag = { screen -> viewModel.sendTag(screen) },
    )
}
