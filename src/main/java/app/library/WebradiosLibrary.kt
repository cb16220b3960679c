/*
 * Composables that render the webradio tab of the library. WebradiosLibraryScreen asks a
 * Koin-provided view model to load webradios and observes its LiveData state. It shows a loading
 * screen, a results list or the favorites content depending on that state. ShowWebradiosContent
 * shows either an empty screen, topped by header cards when the mixtape flag is on, or a lazy
 * list. LibraryCardsHeaderWebradios decides which cards appear from the feature flags and the
 * library view model.
 */
package app.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.buttons.BadgePosition
import app.cards.LibraryCard
import app.cast2.PlayerViewModel
import app.loading.LoadingWebradioLibraryScreen
import app.main.MainViewModel
import app.search.ui.NavigationBackLambda
import podcast.PodcastStatusUpdater
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.search.ui.SearchUiState.WallUiStateSuccess
import app.theme.BackgroundColor
import placeholder.InteractionShield
import app.ui.WebradiosListContent
import placeholder.isTablet
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiDataList
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import fr.zenrevan.nrj.R

/**
 * Header cards stacked above the webradio content; each card's click is ignored when no navigator
 * was passed.
 */
@Composable
fun LibraryCardsHeaderWebradios(navigator: Navigator? = null) {
    val mainViewModel: MainViewModel = koinViewModel()
    val libraryViewModel: LibraryViewModel = koinViewModel()

    val flagsState = mainViewModel.featureFlags.observeAsState()
    val showHotelCard = libraryViewModel.isHotelCardVisible

    Column(modifier = Modifier) {
        Spacer(Modifier.height(16.dp))
        // The flags LiveData has no value until it emits, so the mixtape card stays hidden until
        // then.
        flagsState.value?.let { flags ->
            if (flags.mixtapeDownloadEnabled) {
                LibraryCard(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    iconResId = R.drawable.ic_mixtape,
                    text = stringResource(R.string.upload_mixtape),
                    onClick = { navigator?.let { libraryViewModel.onMixtapeClick(it) } }
                )
            }
        }
        // Comparing with true makes a null visibility value behave like false.
        if (showHotelCard.value == true) {
            Spacer(Modifier.height(8.dp))
            LibraryCard(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                iconResId = R.drawable.ic_hotel_on,
                text = stringResource(R.string.library_title_hotel),
                onClick = { navigator?.let { libraryViewModel.onHotelClick(it) } }
            )
        }
    }
}

/**
 * Renders the favorite webradios, or the empty-state screen when there are none.
 */
@Composable
fun ShowWebradiosContent(favoriteWebradios: List<WebRadio>?, navigator: Navigator? = null) {
    val mainViewModel: MainViewModel = koinViewModel()
    val playerViewModel: PlayerViewModel = koinViewModel()
    val remoteConfigManager: RemoteConfigManager = koinInject()

    val tablet = isTablet()
    // Because remember has no keys, this state keeps the tablet value read on first composition.
    val isTablet = remember { derivedStateOf { tablet } }
    val flagsState = mainViewModel.featureFlags.observeAsState()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The remote config string is parsed again on every recomposition; BadgePosition.fromString
    // maps it to a position.
    val badgePosition =
        BadgePosition.fromString(remoteConfigManager.getPlayButtonPosition())

    // A null list and an empty list both lead to the empty-state screen.
    if (favoriteWebradios.isNullOrEmpty()) {
        Column(
            modifier = Modifier.background(BackgroundColor).fillMaxWidth().fillMaxHeight()
        ) {
            // The header is only composed when the mixtape flag is on, so here the hotel card
            // cannot appear without that flag.
            flagsState.value?.let { flags ->
                if (flags.mixtapeDownloadEnabled) {
                    LibraryCardsHeaderWebradios(navigator)
                }
            }
            // The back action builds a NavigationBackLambda from the navigator and 0 and invokes
            // it at once.
            NoContentScreen(
                icon = NoRecentlyListenedIcon.NoFavoriteWebradios,
                onBackClick = { NavigationBackLambda(navigator, 0).invoke() }
            )
        }
    } else {
        // WebradiosListContent returns the LazyListScope builder; the list needs the flags state
        // and the view models for its items.
        LazyColumn(
            content = WebradiosListContent(
                favoriteWebradios,
                isTablet,
                flagsState,
                navigator,
                playerViewModel,
                badgePosition,
                keyboardController,
                mainViewModel
            ),
            modifier = Modifier.background(BackgroundColor).fillMaxWidth().fillMaxHeight(),
        )
    }

}

@Composable
fun WebradiosLibraryScreen(navigator: Navigator? = null) {

    // This view model both loads the webradios and exposes their state.
    val view: PodcastStatusUpdater = koinViewModel()

    // AppState is the initial value until the LiveData emits, and it also marks the loading phase
    // below.
    val uiState: State<SearchUiState> = view.webradiosState.observeAsState(AppState)


    // The constant key runs the load once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        view.loadWebradios()
    }


    Column(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        when (val immutableUiState = uiState.value) {
            is WallUiStateSuccess<*> -> {
                // The payload is cast without a check, so a success state carrying anything other
                // than ApiDataList<WebRadio> fails at runtime.
                ShowWebradiosContent(
                    (immutableUiState.data as ApiDataList<WebRadio>).data,
                    navigator
                )
                Spacer(Modifier.height(48.dp))
            }

            is SearchUiState.Results -> {
                // Results states get their own list, built from the same view model that loaded
                // them.
                LazyColumn(
                    content = WebradiosResultsContent(
                        navigator,
                        immutableUiState,
                        view
                    ),
                    modifier = Modifier.background(BackgroundColor).fillMaxWidth().fillMaxHeight(),
                )
            }

            AppState -> {
                //loading
                LoadingWebradioLibraryScreen()
            }

            is SearchUiState.Error -> {}
        }

        // The shield is given true only while the state is still AppState, so it covers the
        // loading phase.
        InteractionShield(uiState.value is AppState)

    }

}
