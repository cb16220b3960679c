/*
 * Connects the web radio tab to its three Koin view models. It observes the current brand, player
 * visibility and offline status, feeds them into the web radio view model's state flow, and passes
 * the collected state, a retry callback and a tag callback to the screen. Each new brand is also
 * forwarded to the view model.
 */
package app.webradio.tab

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
import org.koin.androidx.compose.koinViewModel

@Composable
fun TabWebRadioRoute(navigator: Navigator? = null, innerPadding: PaddingValues = PaddingValues(0.dp)) {
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val viewModel = koinViewModel<WebRadioViewModel>()

    val brand by mainViewModel.currentBrand.observeAsState()
    playerViewModel.playbackState.observeAsState()

    val isPlayerVisible by mainViewModel.isPlayerVisible.observeAsState(initial = true)
    val playerVisibility by playerViewModel.offlineStatus.observeAsState()

    // The offline status starts as null before its first emission, and null differs from Hidden,
    // so the banner counts as visible until a value arrives.
    val isOfflineBannerVisible = playerVisibility != OfflineStatus.Hidden

    val state by viewModel.uiState(brand, isPlayerVisible, isOfflineBannerVisible).collectAsState(initial = Loading)

    LaunchedEffect(brand) {
        viewModel.onBrandChanged(brand)
    }

    // Runs only once while the route stays composed, so it gets the brand as it was on the first
    // composition, which may still be null.
    LaunchedEffect(Unit) {
        playerViewModel.observeBrand(mainViewModel, brand)
    }

    TabWebRadioScreen(
        state = state,
        navigator = navigator,
        innerPadding = innerPadding,
        mainViewModel = mainViewModel,
        playerViewModel = playerViewModel,
        onRetry = { viewModel.retry(brand) },
        onSendTag = { widgetIndex -> viewModel.sendTag(widgetIndex) }
    )
}
