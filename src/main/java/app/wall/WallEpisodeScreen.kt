/*
 * Shows an episode wall inside a toolbar scaffold, driven by an EpisodeWallViewModel that is
 * created once per request key from Koin-injected services. The view model's LiveData streams are
 * turned into Compose state, and that state feeds the title, the layout switch button and the grid
 * content. One LazyGridState is shared by the button and the grid. An InteractionShield is drawn
 * over everything while the wall state is AppState.
 */
@file:JvmName("WallEpisodeScreenKt")

package app.wall

import placeholder.DeviceUtils
import placeholder.InteractionShield
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alarm.Navigator
import app.auth.AuthSession
import app.theme.AppColors
import app.datastore.AppPreferences
import fr.zenrevan.nrjnetwork.api.ApiService
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.wall.WebRadioViewModel.Companion.DEFAULT_CROSS_AXIS_COUNT
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WallRequest
import fr.zenrevan.nrjnetwork.model.response.ApiWall
import org.koin.compose.koinInject

@Composable
fun WallEpisodeScreen(wallRequest: WallRequest, drataDexCallbacks: InteractionHandler, onNavigate: Navigator? = null, padding: PaddingValues = PaddingValues(0.dp)) {
    val request = wallRequest
    val interactionHandler = drataDexCallbacks
    val navigator = onNavigate
    val paddingValues = padding
    // This is read on every composition, but the factory below only uses it when the view model is
    // first created for this key.
    val isTablet = DeviceUtils.isTablet()
    // These dependencies are resolved here so the factory lambda can capture them. The view model
    // does not look them up itself.
    val api = koinInject<ApiService>()
    val dataStoreRepository  =koinInject<AppPreferences>()
    val sessionStateManager  =koinInject<AuthSession>()

    // The key comes from request.hashCode(), so each distinct request gets its own instance in the
    // ViewModelStore. Two requests with equal hash codes share one instance, and recomposing with
    // the same request reuses the existing one.
    val wallViewModel: EpisodeWallViewModel = viewModel (key=request.hashCode().toString(), factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(aClass: Class<T>): T {
            // The factory always builds EpisodeWallViewModel, whatever class is asked for.
            @Suppress("UNCHECKED_CAST")
            return EpisodeWallViewModel(api, request, isTablet, dataStoreRepository, sessionStateManager) as T
        }
    })
    // AppState is the initial value, so the first frame shows the shield before the LiveData
    // delivers anything.
    val wallUiState = wallViewModel.state.observeAsState(initial = AppState)
    val hasMultipleLayout by wallViewModel.hasMultipleLayout.observeAsState(initial = false)
    val crossAxisCount by wallViewModel.crossAxisCount.observeAsState(initial = DEFAULT_CROSS_AXIS_COUNT)
    // Before the view model posts a value, the switch button is given DEFAULT_CROSS_AXIS_COUNT as
    // the next layout.
    val nextWallLayout by wallViewModel.nextWallLayout.observeAsState(initial = DEFAULT_CROSS_AXIS_COUNT)
    // One grid state is passed to both the switch button and the content, so both act on the same
    // scroll position.
    val lazyState = rememberLazyGridState()
    val wallState = wallUiState.value
    // The title is only read from a success state. If meta or its title is null, or the state is
    // anything else, the title is empty.
    val wallTitle = if (wallState is SearchUiState.WallUiStateSuccess<*>) { (wallState.data as ApiWall<*>).meta?.title ?: "" }  else { "" }
    val bgColor = AppColors.toolbarBackground
    // The lambda is remembered per navigator so its identity stays stable across recompositions.
    // With a null navigator it does nothing.
    val onBack = remember(navigator) { { navigator?.back() } }

    WallToolBarScreen(
        title = wallTitle,
        topBarColor = bgColor,
        bottomBarColor = bgColor,
        paddingValues = paddingValues,
        onBack = onBack,
        actions = {
            WallLayoutSwitchButton(
                hasMultipleLayout,
                nextWallLayout,
                wallViewModel,
                lazyState
            )
        },
        content = {
            WallEpisodeContent(
                wallState,
                lazyState,
                crossAxisCount,
                interactionHandler,
                wallViewModel
            )
        }
    )
    // This is placed after the scaffold so it is drawn on top of it.
    InteractionShield(wallState is AppState)
}
