/*
 * Builds the static wall screen. WallStaticScreen gets or creates a WallViewModel keyed by
 * params.key, turns its LiveData and flow into Compose state, and passes them, with one shared
 * grid state, to WallToolBarScreen through callback objects. WallContent renders a success state,
 * showing a no-result message for an unmatched search and a grid otherwise. Two effects tie the
 * view model to the screen's lifecycle: one restarts when the title changes, and the other clears
 * the search when the screen leaves composition.
 */
@file:JvmName("WallScreens")

package app.wall

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.Navigator
import app.alarm.WallStaticParams
import app.cast2.PlayerViewModel
import app.datastore.AppPreferences
import app.library.NoResultSearch
import app.main.MainViewModel
import app.screens.DrataDexCallbacks
import app.wall.WallToolBarScreen
import app.search.ui.NavigationBackLambda
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.theme.AppColors
import app.wall.render.InteractionHandler
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import placeholder.DeviceUtils

/**
 * Expects status.data to be a WallStaticSearch; any other type throws ClassCastException at the
 * cast.
 */
@Composable
fun WallContent(
    lazyGridState: LazyGridState,
    spacing: Dp,
    contentPadding: Dp,
    status: SearchUiState.WallUiStateSuccess<*>,
    columns: Int,
    interactionHandler: InteractionHandler,
) {
    //
    // Non-empty search without result
    //
    val searchState = status.data as WallStaticSearch
    // Example: search "jazz" with an empty wall shows NoResultSearch, while a null or empty search
    // with an empty wall still draws an empty grid.
    if (searchState.search?.isNotEmpty() == true && searchState.wall.isEmpty()) {
        NoResultSearch(
            searchText = searchState.search,
        )
    } else {
        // Adds 20dp to the given bottom padding; the cells are real ones, not placeholders.
        GenericStaticWall(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            state = lazyGridState,
            list = searchState.wall,
            columns = columns,
            interactionHandler = interactionHandler,
            top = spacing,
            bottom = contentPadding + 20.dp,
            enabled = false,
        )
    }
}

@Composable
fun WallStaticScreen(
    params: WallStaticParams,
    navigator: Navigator? = null,
    paddingValues: PaddingValues = PaddingValues(0.dp),
) {
    //
    // Tablet device?
    //
    val isTablet = DeviceUtils.isTablet()

    //
    // View model
    //
    val playerViewModel = koinViewModel<PlayerViewModel>()
    val mainViewModel = koinViewModel<MainViewModel>()

    //
    // Preferences
    //
    val preferences = koinInject<AppPreferences>()

    //
    // WallViewModel
    //
    val viewModel: WallViewModel = viewModel(
        key = params.key,
        factory = object : ViewModelProvider.Factory {
            // Runs only when no WallViewModel is stored under params.key; an existing one is
            // returned with the params and isTablet it was built with.
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return WallViewModel(
                    params,
                    isTablet,
                    preferences,
                ) as T
            }
        },
    )

    // These LiveData values start at the given defaults (false, false, 1) until the view model
    // emits.
    val showSearch by viewModel.shouldShowSearch.observeAsState(false)
    val hasMultipleLayout = viewModel.hasMultipleLayout.observeAsState(false)
    val nextWallLayout = viewModel.nextWallLayout.observeAsState(1)

    // AppState is shown until state emits.
    val state = viewModel.state.collectAsState(AppState)

    // Column count for the grid, 1 until crossAxisCount emits.
    val columns = viewModel.crossAxisCount.observeAsState(1)

    // Remembered with no keys, so the callbacks keep the navigator and view models from the first
    // composition.
    val drataDexCallbacks = remember {
        DrataDexCallbacks(
            navigator = navigator,
            mainViewModel = mainViewModel,
            playerViewModel = playerViewModel,
        )
    }
    // One grid state is handed to both the toolbar actions and the content lambda, so both act on
    // the same grid position.
    val lazyGridState = rememberLazyGridState()

    //
    // Runs again when the title changes
    //
    LaunchedEffect(params.title) {
        // The effect coroutine is cancelled and restarted only when params.title changes, not when
        // other params change.
        VastResponseMapper(
            viewModel = viewModel,
            params = params,
        )
    }

    //
    // Clear search at the screen leaving
    //
    DisposableEffect(true) {
        // The constant key runs this once on entry; the returned object's dispose runs when the
        // screen leaves composition.
        SearchDisposable(
            viewModel = viewModel,
        )
    }

    //
    // Content
    //
    WallToolBarScreen(
        title = params.title,
        titleColor = AppColors.toolbarContentColor,
        iconColor = AppColors.toolbarContentColor,
        showSearch = showSearch,
        onBack = remember(navigator) { NavigationBackLambda(navigator, 6) },
        actions = WallToolBarActionsLambda(
            hasMultipleLayout = hasMultipleLayout,
            nextWallLayout = nextWallLayout,
            viewModel = viewModel,
            lazyGridState = lazyGridState,
            kind = 3,
        ),
        contentPadding = paddingValues,
        onSearch = remember(viewModel) {
            // Kind 1 makes the callback cast the value to String and pass it to search; it is
            // rebuilt only if viewModel changes.
            WallEffectCallback(
                viewModel = viewModel,
                kind = 1,
            )
        },
        content = WallToolBarScreenLambda(
            state = state,
            lazyGridState = lazyGridState,
            columns = columns,
            drataDexCallbacks = drataDexCallbacks,
            viewModel = viewModel,
        ),
    )
}
