/*
 * Links the on-device web radio search to the tool bar screen. Each edit of the search field goes
 * to LocalSearchViewModel.search, and the view model's state chooses between the error screen, the
 * result grid and the loading skeleton. LocalSearchContent shows a no-result view for an empty
 * match list. Otherwise it turns the matches into grid rows and lays them out in a lazy column
 * below a top spacer, with the bottom padding as content padding. Taps on items go to a
 * SearchInteractionHandler built from the main, player and search view models that Koin resolves.
 */
@file:JvmName("LocalSearchRoute")

package app.localsearch

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.errors.GenericErrorScreen
import app.library.NoResultSearch
import app.loading.LocalSearchLoading
import app.main.MainViewModel
import app.screens.WallToolBarScreen
import app.search.ui.SearchInteractionHandler
import app.search.ui.SearchUiState
import app.search.ui.SearchViewModel
import app.theme.AppColors
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.api.ApiService
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import placeholder.DeviceUtils

/**
 * The search screen of the apps without the remote search: the field under the tool bar searches
 * every web radio by name, on the device.
 */
@Composable
fun LocalSearchScreen(navigator: Navigator? = null, innerPadding: PaddingValues) {
    val service = koinInject<ApiService>()
    // The initializer runs only when the current owner has no such view model yet, so the load
    // started in its init happens once per owner, not on every recomposition.
    val viewModel = viewModel { LocalSearchViewModel(service) }
    // Each value the view model publishes recomposes the content below.
    val state = viewModel.state.collectAsState()
    val toolbarColor = AppColors.background
    // The retry callback is remembered per view model and reloads through LocalSearchRetry's case
    // 1. The cast of the success data holds because LocalSearchViewModel publishes only
    // LocalSearchData.
    WallToolBarScreen(
        toolBarTitle = stringResource(R.string.search),
        backgroundColor = toolbarColor,
        extraColor = toolbarColor,
        contentPadding = innerPadding,
        navigationClick = { navigator?.back() },
        showPlayerBar = true,
        onSearchChange = { viewModel.search(it) },
    ) { topPadding, bottomPadding ->
        when (val current = state.value) {
            is SearchUiState.Error -> GenericErrorScreen(
                error = current.error,
                onRetry = remember(viewModel) { LocalSearchRetry(viewModel, 1) },
            )
            is SearchUiState.WallUiStateSuccess<*> ->
                LocalSearchContent(navigator, current.data as LocalSearchData, topPadding, bottomPadding)
            else -> LocalSearchLoading(topPadding, bottomPadding)
        }
    }
}

/** The web radios found, in a grid of four columns on tablets and three otherwise. */
@Composable
fun LocalSearchContent(navigator: Navigator?, data: LocalSearchData, topPadding: Dp, bottomPadding: Dp) {
    // The empty case returns before any view model lookup, so a search with no match builds no
    // handler or grid.
    if (data.webRadios.isEmpty()) {
        NoResultSearch(data.query)
        return
    }
    val mainViewModel = koinViewModel<MainViewModel>()
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val searchViewModel = koinViewModel<SearchViewModel>()
    // Keyed on the navigator only, so the handler is rebuilt when the navigator changes but not
    // when the view models do.
    val interactionHandler = remember(navigator) {
        SearchInteractionHandler(navigator, mainViewModel, playerViewModel, searchViewModel)
    }
    val tablet = DeviceUtils.isTablet()
    // LocalSearchData is a data class, so an equal query and match list keep the cached rows. A
    // new result or a change of device class rebuilds them.
    val rows = remember(data, tablet) {
        WallSectionRenderer.buildGrid(list = data.webRadios, crossAxisCount = if (tablet) 4 else 3)
    }
    LazyColumn(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(),
        contentPadding = PaddingValues(bottom = bottomPadding),
    ) {
        // The tool bar's height is the first item.
        item { Spacer(Modifier.height(topPadding)) }
        // Rows draw with the real interaction handler, unlike the loading screens, which pass a
        // no-op navigation.
        items(rows) { row -> row.Composable(interactionHandler, false) }
    }
}
