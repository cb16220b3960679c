/*
 * Builds the Mixtape wall screen: a toolbar with the wall title and, when offered, a layout
 * toggle, above a grid of the wall's items. Koin supplies the network service, preferences and
 * session, which are handed to a MixtapeWallViewModel built by a local factory. The screen then
 * renders whatever the ViewModel's LiveData hold. Tapping the toggle scrolls the grid to the top
 * and asks the ViewModel to switch layouts, and an InteractionShield blocks input while the wall
 * is loading.
 */
@file:JvmName("WallMixtapeScreenKt")

package app.wall

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.Navigator
import app.auth.AuthSession
import placeholder.InteractionShield
import placeholder.isTablet
import app.datastore.AppPreferences
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.theme.AppColors
import app.wall.WallToolBarScreen
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun WallMixtapeScreen(
    wallRequest: WallRequest,
    drataDexCallbacks: InteractionHandler,
    onNavigate: Navigator? = null,
    padding: PaddingValues = PaddingValues(0.dp),
) {
    val request = wallRequest
    val interactionHandler = drataDexCallbacks
    val navigator = onNavigate
    val safeAreaPadding = padding
    val isTablet: Boolean = isTablet()
    val service = koinInject<ApiService>()
    val dataStoreRepository = koinInject<AppPreferences>()
    val sessionStateManager = koinInject<AuthSession>()
    // Keyed by the request's hash, so each distinct request gets its own ViewModel, while
    // recompositions with the same request reuse one. The factory runs only when no ViewModel
    // exists for that key, so later changes to isTablet or the injected values do not reach an
    // existing instance.
    val viewModel = viewModel<MixtapeWallViewModel>(
        key = request.hashCode().toString(),
        factory = object : ViewModelProvider.Factory {
            // The factory always builds MixtapeWallViewModel whatever class is asked for, so the cast is
            // only sound for that type.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MixtapeWallViewModel(
                    service,
                    request,
                    isTablet,
                    dataStoreRepository,
                    sessionStateManager,
                ) as T
            }
        })
        // Shows the loading state, AppState, until the ViewModel posts its first state.
        val uiState = viewModel.state.observeAsState(AppState).value
        val hasMultipleWallLayout = viewModel.hasMultipleLayout.observeAsState(false).value
        // Both fall back to a count of 1 until the preference flow posts, so the grid starts
        // single-column. The toggle, which has no icon for 1, stays empty until then.
        val crossAxisCount = viewModel.crossAxisCount.observeAsState(MixtapeWallViewModel.DEFAULT_CROSS_AXIS_COUNT).value
        val nextWallLayout = viewModel.nextWallLayout.observeAsState(MixtapeWallViewModel.DEFAULT_CROSS_AXIS_COUNT).value
        val gridState = rememberLazyGridState()
        // The title is read only from a successful state; loading or any other state shows an
        // empty title, as does a wall with no meta or no title.
        WallToolBarScreen(
            title = if (uiState is SearchUiState.WallUiStateSuccess<*>) (uiState.data as ApiWall<*>).meta?.title ?: "" else "",
            backgroundColor = AppColors.BackgroundWall,
            iconsColor = AppColors.BackgroundWall,
            safeAreaPadding = safeAreaPadding,
            onBackPressed = { navigator?.back() },
            actionContainer = {
                if (hasMultipleWallLayout) {
                    // This scope is tied to the composition and lets the click handler scroll the
                    // grid without blocking.
                    val coroutineScope = rememberCoroutineScope()
                    WallLayoutButton(
                        modifier = Modifier
                            .padding(
                                start = WallAssets.PaddingWithAction.start,
                                end = WallAssets.PaddingWithAction.end
                            ),
                        layout = nextWallLayout,
                        onClick = {
                            coroutineScope.launch { gridState.scrollToItem(0, 0) }
                            viewModel.switchWallLayout()
                        },
                    )
                }
            },
            content = {
                StateHandler(
                    appState = uiState,
                    validState = { wall: ApiWall<*> ->
                        AnimatedWall(
                            crossAxisCount = crossAxisCount,
                            itemsList = wall.data.orEmpty(),
                            inlinePlayerContent = interactionHandler,
                            viewModel = viewModel,
                            gridState = gridState,
                        )
                    }
                )
            }
        )
        // Covers the screen whenever the state is the loading one, including each reload started
        // by loadWall.
        InteractionShield(active = uiState is AppState)
    }
