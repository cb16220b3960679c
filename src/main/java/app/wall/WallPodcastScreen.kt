/*
 * Builds the podcast wall screen from one WallRequest. A PodcastWallViewModel, made by a factory
 * and keyed by the request's hash, loads the wall and exposes its load state and layout values as
 * LiveData. The screen observes them and picks the body from the state. It shares one
 * LazyGridState between the grid and the toolbar's layout button, so the button can scroll the
 * grid back to the top before switching.
 */
package app.wall

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.Navigator
import app.auth.AuthSession
import app.datastore.AppPreferences
import app.error.WallErrorScreen
import app.loading.LoremLipsum.loremLipsumPodcastList
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.api.ApiService
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import placeholder.InteractionShield
import placeholder.isTablet

/**
 * The podcast wall of [wallRequest], loaded by [PodcastWallViewModel]: six placeholder podcasts while it
 * loads, then the podcasts, or the error with a retry; the layout button shows when the wall has
 * several layouts.
 */
@Composable
fun WallPodcastScreen(
    wallRequest: WallRequest,
    drataDexCallbacks: InteractionHandler,
    onNavigate: Navigator? = null,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    // These values reach the ViewModel only through the factory, so a ViewModel already stored
    // under this key keeps the ones it was first built with.
    val isTablet = isTablet()
    val api: ApiService = koinInject()
    val preferences: AppPreferences = koinInject()
    val session: AuthSession = koinInject()

    // Keyed by the request's hash, like the other dynamic walls.
    val viewModel: PodcastWallViewModel = viewModel(
        key = wallRequest.hashCode().toString(),
        factory = object : ViewModelProvider.Factory {
            // The cast holds only because the call asks for PodcastWallViewModel, the one class
            // this factory builds.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PodcastWallViewModel(api, wallRequest, isTablet, preferences, session) as T
            }
        }
    )

    // Until the LiveData posts, these read their initial arguments: AppState, the default column
    // count and no layout button.
    val state by viewModel.uiState.observeAsState(AppState)
    val crossAxisCount by viewModel.crossAxisCountMutable.observeAsState(PodcastWallViewModel.DEFAULT_CROSS_AXIS_COUNT)
    val hasMultipleLayout by viewModel.hasMultipleLayoutMutable.observeAsState(false)
    val nextWallLayout by viewModel.nextWallLayoutMutable.observeAsState(PodcastWallViewModel.DEFAULT_CROSS_AXIS_COUNT)
    val gridState = rememberLazyGridState()
    // Null unless the state is a success carrying an ApiWall, so the title stays empty while
    // loading or on error.
    val wall = (state as? SearchUiState.WallUiStateSuccess<*>)?.data as? ApiWall<*>

    // No colour is given, so this overload colours the bar with AppColors.toolbarBackground and
    // the screen with AppColors.background; paddingValues becomes the content padding.
    WallToolBarScreen(
        title = wall?.meta?.title.orEmpty(),
        paddingValues = padding,
        onBack = { onNavigate?.back() },
        actions = {
            if (hasMultipleLayout) {
                val coroutineScope = rememberCoroutineScope()
                WallLayoutButton(layout = nextWallLayout) {
                    coroutineScope.launch { gridState.scrollToItem(0, 0) }
                    viewModel.switchWallLayout()
                }
            }
        },
    ) {
        // Copying the delegated state into current allows the smart casts below. Any other state,
        // the initial AppState included, shows six placeholder podcasts, the only branch with
        // pagination enabled.
        when (val current = state) {
            is SearchUiState.WallUiStateSuccess<*> -> GenericDynamicWall(
                state = gridState,
                list = (current.data as ApiWall<*>).data,
                crossAxisCount = crossAxisCount,
                interactionHandler = drataDexCallbacks,
                topPadding = 16.dp,
                bottomPadding = 16.dp,
                screenPaginationListEnabled = false,
            )
            is SearchUiState.Error -> WallErrorScreen(current.error, onRetry = { viewModel.loadWall() })
            else -> GenericDynamicWall(
                state = gridState,
                list = loremLipsumPodcastList(6),
                crossAxisCount = crossAxisCount,
                interactionHandler = drataDexCallbacks,
                topPadding = 16.dp,
                bottomPadding = 16.dp,
                screenPaginationListEnabled = true,
            )
        }
    }
    InteractionShield(state is AppState)
}
