/*
 * Renders the detail page of one radio show. Services come from Koin and feed a view model created
 * once per show id. That view model's state selects a loading, content or error screen. The player
 * and main view models supply playback status, the offline flag and the handlers that the screens
 * call. Every back action goes through the navigator. When the navigator is null, those actions do
 * nothing.
 */
package app.radio.ui

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.Navigator
import app.analytics2.AtInternetTracker
import fr.zenrevan.nrjnetwork.api.ApiService
import app.auth.AuthSession
import app.cast2.PlayerViewModel
import placeholder.InteractionShield
import app.datastore.AppPreferences
import app.main.MainViewModel
import app.main.OfflineStatus
import app.tracking.TaggerRepository
import app.screens.DrataDexCallbacks
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun RadioShowDetailRoute(
    radioShowId: Int,
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    // These are resolved outside the factory so that the anonymous factory below can capture them
    // when it builds the per-show view model.
    val apiService = koinInject<ApiService>()
    val appPreferences = koinInject<AppPreferences>()
    val authSession = koinInject<AuthSession>()
    val analytics = koinInject<AtInternetTracker>()
    val tracker = koinInject<TaggerRepository>()

    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    // One view model instance per radio show, keyed by its id
    val viewModel = viewModel<ExpandedPlayerRestarter>(
        key = radioShowId.toString(),
        factory = object : ViewModelProvider.Factory {
            // The factory builds an ExpandedPlayerRestarter whatever class is asked for, so the
            // cast to T cannot be checked.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ExpandedPlayerRestarter(apiService, appPreferences, authSession, analytics, tracker, radioShowId) as T
            }
        }
    )
    // Collecting as state makes each new state emitted by the view model recompose the screen
    // below.
    val uiState = viewModel.uiState.collectAsState().value
    val offlineStatus = playerViewModel.offlineStatus.observeAsState(OfflineStatus.Hidden).value
    // Any status other than Hidden counts as offline, so the screens get one boolean flag.
    val isOffline = offlineStatus != OfflineStatus.Hidden

    // This is null when there is no current metadata or it has no media id.
    val currentMediaId = playerViewModel.currentMetadata.value
        ?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    val isPlaying = playerViewModel.isPlaying()
    val isBuffering = playerViewModel.playerLoadingState.observeAsState(false).value

    val context = LocalContext.current
    val callbacks = DrataDexCallbacks(navigator, mainViewModel, playerViewModel)

    // BackHandler is enabled by default, so the system back press is consumed even when the
    // navigator is null, and then nothing happens.
    BackHandler { navigator?.back() }

    // Binding the state to a local val lets each branch smart-cast it and read its fields, such as
    // state.error.
    when (val state = uiState) {
        is LoadingState -> LoadingRadioShowDetailScreen(
            contentPadding,
            isOffline,
            { navigator?.back() },
        )

        is ContentState -> RadioShowDetailScreen(
            navigator,
            contentPadding,
            isOffline,
            state,
            callbacks,
            currentMediaId,
            isPlaying,
            isBuffering,
            { navigator?.back() },
            { mainViewModel.shareRadioShow(state) },
            { item, position -> playerViewModel.playItem(item, position) },
            { mainViewModel.openPodcast(it) },
            { playerViewModel.togglePlayback(it) },
            { mainViewModel.openEpisode(it) },
            { viewModel.download(context, it) },
            { mainViewModel.showEpisodeActionBottomSheet(it) },
            { viewModel.loadMore(state) },
        )

        is ErrorState -> {
            ErrorRadioShowDetailScreen(
                contentPadding,
                isOffline,
                state.error,
                { navigator?.back() },
                { viewModel.retry() },
            )
        }
    }
    // This is passed true only while the state is LoadingState.
    InteractionShield(uiState is LoadingState)
}
