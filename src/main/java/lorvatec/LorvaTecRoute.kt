/*
 * Gets services from Koin, builds a view model keyed by brand, and turns its state flow and three
 * LiveData sources into the inputs of one of three screens. A load starts when the brand first
 * appears or changes. Each UI event is sent through a lambda to the view model, player, launcher
 * or navigator. The screen lambdas use the same instances that were passed to the factory. An
 * input shield covers the screen only during loading.
 */
package lorvatec

import app.analytics2.AtInternetTracker
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import fr.zenrevan.nrjnetwork.api.ApiService
import app.auth.AuthSession
import placeholder.InteractionShield
import fr.zenrevan.nrj.ui.screen.lorvatec.ErrorLorvaTecScreen
import fr.zenrevan.nrj.ui.screen.lorvatec.LoadingLorvaTecScreen
import fr.zenrevan.nrj.ui.screen.lorvatec.LorvaTecScreen
import fr.zenrevan.nrjnetwork.model.BrandSlug
import app.main.MainViewModel
import app.main.OfflineStatus
import app.alarm.Navigator
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import app.cast2.PlayerViewModel
import app.datastore.AppPreferences
import app.resume.ResumePointRepository
import app.video.VideoLauncher

/**
 * Resolves dependencies, keeps one LorvaTecViewModel per brand and shows the loading, error or
 * content screen for its state.
 */
@Composable
fun LorvaTecRoute(
    brandSlug: BrandSlug,
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // The factory below passes these values by position, so their order must match the
    // LorvaTecViewModel constructor.
    val sourceEntryUrl = koinInject<ApiService>()
    val nativeParser = koinInject<AppPreferences>()
    val broadcastAds = koinInject<AuthSession>()
    val advertisingId = koinInject<AtInternetTracker>()
    val userStateManager = koinInject<VideoLauncher>()
    // These three come from koinViewModel, so they follow the current ViewModelStoreOwner rather
    // than this composable.
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val replayPlaybackManager = koinViewModel<ResumePointRepository>()

    // One view model instance per brand
    val viewModel = viewModel<LorvaTecViewModel>(
        key = "LorvaTec:${brandSlug}",
        factory = object : ViewModelProvider.Factory {
            // The factory only ever builds LorvaTecViewModel, so the cast holds only when that
            // class is requested.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LorvaTecViewModel(
                    brandSlug,
                    sourceEntryUrl,
                    nativeParser,
                    broadcastAds,
                    advertisingId,
                    mainViewModel,
                    playerViewModel,
                    replayPlaybackManager,
                ) as T
        },
    )
    // Collecting the flow as state recomposes this route on every new UI state.
    val state = viewModel.state.collectAsState()
    val isLoggedIn by mainViewModel.loggedState.observeAsState(false)
    val offlineStatus by playerViewModel.offlineStatus.observeAsState(OfflineStatus.Hidden)
    // Any status other than Hidden counts as offline, and the loading and error screens receive
    // that flag.
    val isOffline = offlineStatus != OfflineStatus.Hidden
    val hasNotice by mainViewModel.showHeader.observeAsState(true)
    // The layout is compact when showHeader is false. The initial value of true keeps it
    // non-compact until the LiveData emits.
    val isCompact = !hasNotice

    // Keyed on brandSlug, so load runs on first composition and again on a brand change, not on
    // every recomposition. A new brand also gets its own view model through the key above.
    LaunchedEffect(brandSlug) {
        viewModel.load()
    }

    // Reading the value once lets the when branches smart-cast it, and the shield below uses the
    // same snapshot.
    val currentState = state.value
    when (currentState) {
        LorvaTecUiState.Loading -> LoadingLorvaTecScreen(
            contentPadding,
            isOffline,
            isCompact,
            isLoggedIn,
            { navigator?.back() },
        )
        is LorvaTecUiState.ErrorDetails -> ErrorLorvaTecScreen(
            contentPadding,
            isOffline,
            isCompact,
            isLoggedIn,
            currentState.message,
            viewModel::retry,
            { navigator?.back() },
        )
        is LorvaTecUiState.Content -> {
            // The context is read here because LocalContext can only be read during composition,
            // not inside the click lambda that uses it.
            val context = LocalContext.current
            // Arguments are positional, so their order must match LorvaTecScreen's parameters.
            // When navigator is null, back, openLive and openReplay do nothing.
            LorvaTecScreen(
                currentState,
                contentPadding,
                isLoggedIn,
                { playerViewModel.onEvent(it) },
                { navigator?.back() },
                { viewModel.selectDay(it) },
                { slot, isPlaying -> viewModel.onLiveAction(slot, isPlaying, playerViewModel, advertisingId) },
                { slot -> userStateManager.launch(context, slot, advertisingId, mainViewModel) },
                { slot, isPlaying -> viewModel.onReplayAction(slot, isPlaying, playerViewModel, replayPlaybackManager) },
                { navigator?.openLive(it) },
                { navigator?.openReplay(it) },
                { viewModel.onSlotClick(it, mainViewModel) },
            )
        }
    }

    // It is placed after the screen and enabled only while the state is Loading.
    InteractionShield(currentState is LorvaTecUiState.Loading)
}
