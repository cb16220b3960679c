/*
 * Hosts the recently listened web radio wall for a route: it gets the state holder from Koin, runs
 * its collectors while the route is composed, and passes its UI state and callbacks to
 * WebRadioRecentlyListenedScreen.
 */
@file:JvmName("WebRadioRecentlyListenedRoute")

package webradio.recent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.alarm.WallStaticParams
import kotlinx.coroutines.launch
import org.koin.compose.getKoin
import org.koin.core.parameter.parametersOf

/**
 * The recently listened web radios wall of [params]: one view model per params, whose stored
 * radios and layout are collected while the screen is shown.
 */
@Composable
fun WebRadioRecentlyListenedRoute(
    params: WallStaticParams,
    navigator: Navigator? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
) {
    val koin = getKoin()
    // remember keeps the looked-up object across recompositions and asks Koin again only when
    // params changes.
    val viewModel = remember(params) { koin.get<PendingResult> { parametersOf(params) } }
    LaunchedEffect(viewModel) {
        // The first collector runs in a child coroutine, so the second can run beside it. Both are
        // cancelled when the effect leaves composition or viewModel changes.
        launch { RecentlyListenedCollector(viewModel).collect() }
        WallLayoutCollector(viewModel).collect()
    }
    val state by viewModel.uiState.collectAsState()
    WebRadioRecentlyListenedScreen(
        state = state,
        params = params,
        navigator = navigator,
        contentPadding = contentPadding,
        searchCallbacks = viewModel::search,
        stateCallbacks = viewModel::switchWallLayout,
    )
}
