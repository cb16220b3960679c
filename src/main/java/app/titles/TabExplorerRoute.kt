/*
 * Assembles the explorer tab by taking three view models from Koin, all scoped to the current
 * ViewModelStoreOwner. It feeds the loading and offline signals into the titles view model's UI
 * state flow and starts one continuation fetch. The resulting state and the view model's callbacks
 * are then handed to TabExplorerScreen.
 */
package app.titles

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.main.OfflineStatus
import org.koin.androidx.compose.koinViewModel

@Composable
fun TabExplorerRoute(navigator: Navigator? = null) {
    // Composition fails with this exception unless a ViewModelStoreOwner is provided above this
    // route.
    val owner = LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // All three view models share this owner, so they live as long as it does.
    val mainViewModel = koinViewModel<MainViewModel>(viewModelStoreOwner = owner)
    val playerViewModel = koinViewModel<PlayerViewModel>(viewModelStoreOwner = owner)
    val viewModel: TitlesTabNavigator = koinViewModel(viewModelStoreOwner = owner)

    // isLoading reads as true until the LiveData first emits. showOffline is true for any status
    // other than Hidden, including null before the first emission. The screen gets
    // ExplorerLoading until the flow emits.
    val uiState by viewModel.uiState(
        isLoading = mainViewModel.isLoading.observeAsState(true).value,
        showOffline = playerViewModel.offlineStatus.observeAsState().value != OfflineStatus.Hidden
    ).collectAsState(ExplorerLoading)

    // Keyed on a constant, the effect runs once on entering composition and is not restarted by
    // recomposition; it runs again only if the route leaves and re-enters.
    LaunchedEffect(true) {
        viewModel.fetchContinuation(mainViewModel)
    }

    // The callbacks are method references, so the screen's actions go straight to the titles view
    // model.
    TabExplorerScreen(
        state = uiState,
        navigator = navigator,
        mainViewModel = mainViewModel,
        playerViewModel = playerViewModel,
        onRetry = viewModel::retry,
        onSendTag = viewModel::sendTag,
        onSendTagClickLocalSearch = viewModel::sendTagClickLocalSearch
    )
}
