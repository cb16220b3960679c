/*
 * Draws the explorer tab. TabExplorerScreen picks a loading, error or content view from the
 * ExplorerState and always layers an InteractionShield on top, telling it whether loading is in
 * progress. The content branch calls ExplorerScreen, which parses the API screen into sections and
 * passes them, together with the tab-bar state, feature flags and callbacks, to a remembered
 * mode-0 ExplorerCallback. That callback becomes the LazyColumn's content. Lifecycle events go to
 * a remembered LifecycleCallback through ManageLifecycle.
 */
package app.titles

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.actions.LifecycleCallback
import app.actions.RetryCallback
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import placeholder.InteractionShield
import app.ui.ManageLifecycle
import placeholder.isTablet
import app.core.getGradient
import app.errors.GenericErrorScreen
import app.features.FeatureFlagManager
import app.loading.LoadingLExplorerTabScreen
import app.main.MainViewModel
import app.screens.DrataDexCallbacks
import app.theme.AppColors
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen
import org.koin.compose.koinInject

@Suppress("UNCHECKED_CAST")
@Composable
fun ExplorerScreen(
    navigator: Navigator?,
    data: ApiModulableScreen,
    interactionHandler: InteractionHandler,
    mainViewModel: MainViewModel,
    onSendTagClickLocalSearch: () -> Unit
) {
    val showTabBar = mainViewModel.showTabBar.observeAsState(false)
    // Parsing runs on every recomposition using the tablet flag. Because its result is one of the
    // remember keys below, the callback is rebuilt whenever the parsed content compares unequal to
    // the previous one.
    val content = WallSectionRenderer.parseScreen(data, isTablet())
    val flags = koinInject<FeatureFlagManager>()
    // Arguments go into the primary constructor slots as follows: content to data, showTabBar to
    // state, flags to holder, the search callback to handler, navigator to props and
    // interactionHandler to model. Mode 0 casts each slot back accordingly.
    val listContent = remember(showTabBar, flags, onSendTagClickLocalSearch, navigator, content, interactionHandler) {
        ExplorerCallback(content, showTabBar, flags, onSendTagClickLocalSearch, navigator, interactionHandler, 0)
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(getGradient(AppColors.explorerBackground))
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = listContent as LazyListScope.() -> Unit
    )
}

@Composable
fun TabExplorerScreen(
    state: ExplorerState,
    navigator: Navigator?,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    onRetry: () -> Unit,
    onSendTag: () -> Unit,
    onSendTagClickLocalSearch: () -> Unit
) {
    // This object is not remembered, so each recomposition creates a new one and passes it down to
    // ExplorerScreen, where it is a remember key.
    val interactionHandler = DrataDexCallbacks(navigator, mainViewModel, playerViewModel)
    val onLifecycleEvent = remember(onSendTag, playerViewModel) {
        LifecycleCallback(10, playerViewModel, onSendTag)
    }
    ManageLifecycle(onLifecycleEvent)

    Box(modifier = Modifier.fillMaxHeight()) {
        // Computed before the branch so the shield below receives true only while the state is
        // ExplorerLoading.
        val isLoading = state is ExplorerLoading
        when (state) {
            is ExplorerLoading -> LoadingLExplorerTabScreen()
            is ExplorerError -> {
                // Remembered on onRetry, so the retry wrapper is recreated only when the callback
                // changes.
                val retry = remember(onRetry) { RetryCallback(6, onRetry) }
                GenericErrorScreen(state.error, false, retry)
            }
            is ExplorerContent -> ExplorerScreen(
                navigator,
                state.screen,
                interactionHandler,
                mainViewModel,
                onSendTagClickLocalSearch
            )
        }
        InteractionShield(isLoading)
    }
}
