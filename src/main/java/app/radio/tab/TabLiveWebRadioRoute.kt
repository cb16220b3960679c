/*
 * Builds the live web radio tab by taking three view models from Koin and feeding their observed
 * values into TabLiveWebRadioScreen. Brand, player visibility and offline status go into the tab
 * view model's uiState flow, which is collected starting from Loading. Three effects handle
 * refresh: one when the brand changes, one when the player view model requests a refresh, and one
 * that reports the brand to the player view model once on entry.
 */
package app.radio.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.main.MainViewModel
import app.main.OfflineStatus
import app.cast2.PlayerViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun TabLiveWebRadioRoute(navigator: Navigator? = null, contentPadding: PaddingValues = PaddingValues(0.dp)) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    val viewModel: RadioTabViewModel = koinViewModel()

    val brand by mainViewModel.currentBrand.observeAsState()
    val currentPlayer by playerViewModel.refreshRequested.observeAsState()
    val playerVisible by mainViewModel.isPlayerVisible.observeAsState(true)
    val uiState by viewModel.uiState(
        brand = brand,
        playerWithNotificationVisible = playerVisible,
        offlineScreenVisible = playerViewModel.offlineStatus.observeAsState().value != OfflineStatus.Hidden
    ).collectAsState(TabLiveWebRadioState.Loading)

    // Keyed on brand, so this runs on first composition and again for each new brand, and skips
    // while no brand has been observed.
    LaunchedEffect(brand) {
        brand?.let { viewModel.refresh(it) }
    }

    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once per entry into composition with the brand seen at that
        // moment, which may still be null.
        playerViewModel.onBrandChanged(brand, mainViewModel)
    }

    // Refreshes the tab for the current brand when a refresh is requested
    LaunchedEffect(currentPlayer) {
        // Only true triggers a refresh; null and false do nothing, and a repeated true without an
        // intervening change does not rerun the effect.
        if (currentPlayer == true) {
            brand?.let { viewModel.refresh(it) }
        }
    }

    TabLiveWebRadioScreen(
        uiState = uiState,
        onNavigate = navigator,
        contentPadding = contentPadding,
        mainVM = mainViewModel,
        playerViewModel = playerViewModel,
        onRetry = { brand?.let { viewModel.load(it) } },
        onMenuItemSelected = viewModel::selectTab
    )
}
