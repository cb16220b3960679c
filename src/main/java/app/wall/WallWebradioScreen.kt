/*
 * Shows a web radio wall for one request inside a toolbar screen with back navigation, optional
 * search and an optional layout toggle. Koin supplies the dependencies, which feed a
 * WebRadioViewModel keyed to the request, and its LiveData and flow are observed as Compose state.
 * A success state provides both the toolbar title and the list passed to GenericDynamicWall.
 * Leaving the screen resets the search to null.
 */
package app.wall

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import fr.zenrevan.nrjnetwork.model.WallRequest
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.wall.WallToolBarScreen
import app.alarm.Navigator
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.SearchUiState
import app.search.ui.AppState
import app.wall.render.InteractionHandler
import app.theme.AppColors
import placeholder.isTablet
import placeholder.InteractionShield
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun WallWebradioScreen(
    wallRequest: WallRequest,
    drataDexCallbacks: InteractionHandler,
    onNavigate: Navigator? = null,
    padding: PaddingValues = PaddingValues(0.dp)
){
    val request = wallRequest
    val interactionHandler = drataDexCallbacks
    val navigator = onNavigate
    val contentPadding = padding
    val isTablet = isTablet()
    val api: ApiService = koinInject()
    val preferences: AppPreferences = koinInject()
    val session: AuthSession = koinInject()

    // The key is the request's hash, so recompositions reuse the same ViewModel, and a request
    // with another hash gets its own instance.
    val viewModel: WebRadioViewModel = viewModel(
        key = request.hashCode().toString(),
        factory = object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory runs only when no ViewModel exists for the key, so captured values
                // such as isTablet stay fixed for that instance.
                return WebRadioViewModel(api, request, isTablet, preferences, session) as T
            }
        }
    )

    val shouldShowSearch by viewModel.shouldShowSearch.observeAsState(false)
    // The flow starts as AppState until it emits, so the shield below is active from the first
    // frame.
    val state by viewModel.state.collectAsState(AppState)
    val hasMultipleLayout by viewModel.hasMultipleLayout.observeAsState(false)
    val nbColumns by viewModel.crossAxisCount.observeAsState(1)
    val nextWallLayout by viewModel.nextWallLayout.observeAsState(1)
    val gridState = rememberLazyGridState()

    // Clears the search when the screen leaves the composition
    DisposableEffect(true) {
        // Because the key is constant, recomposition never restarts the effect.
        WebRadioSearchDisposable(viewModel)
    }

    // Any state other than success, or a success with no title, gives an empty title.
    val title = (state as? SearchUiState.WallUiStateSuccess<WallWebradioSearch>)?.data?.metaWall?.title.orEmpty()

    WallToolBarScreen(
        title = title,
        primary = AppColors.background,
        secondary = AppColors.background,
        contentPadding = contentPadding,
        onBack = {
            navigator?.back()
        },
        actions = {
            if (hasMultipleLayout) {
                // This is obtained inside the branch, so the scope and its jobs last only while
                // the layout button is shown.
                val coroutineScope = rememberCoroutineScope()
                WallLayoutButton(layout = nextWallLayout) {
                    viewModel.switchWallLayout()
                    // The grid state survives the layout switch, so it is reset to the first item.
                    // Otherwise the old offset would carry over into the new column count.
                    coroutineScope.launch {
                        gridState.scrollToItem(0, 0)
                    }
                }
            }
        },
        showSearch = shouldShowSearch,
        onSearch = {
            viewModel.search(it)
        },
        content = {
            val search = (state as? SearchUiState.WallUiStateSuccess<WallWebradioSearch>)?.data
            if (search != null) {
                GenericDynamicWall(
                    state = gridState,
                    list = search.webradios,
                    crossAxisCount = nbColumns,
                    interactionHandler = interactionHandler,
                    topPadding = 16.dp,
                    bottomPadding = 16.dp,
                    screenPaginationListEnabled = false,
                )
            }
        }
    )

    InteractionShield(state is AppState)
}
