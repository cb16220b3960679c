/*
 * Draws the web radio tab for one state inside MarkSelectorScreen. A content state shows the
 * modulable screen with a remembered scroll position. An error state shows a retry view. Any other
 * state shows loading.
 */
package app.webradio.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.common.ErrorView
import app.common.LoadingView
import app.main.MainViewModel
import app.screens.MarkSelectorScreen
import app.screens.DrataDexCallbacks
import app.modulable.ModulableScreen

@Composable
fun TabWebRadioScreen(
    state: TabWebRadioState,
    navigator: Navigator?,
    innerPadding: PaddingValues,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    onRetry: () -> Unit,
    onSendTag: (widgetIndex: Int?) -> Unit
) {
    val actionHandler = DrataDexCallbacks(navigator, mainViewModel, playerViewModel)
    MarkSelectorScreen(innerPadding, true) {
        when (state) {
            is Content -> {
                val scrollState = rememberScrollState()
                // Holds the last brand id shown. It lives in this branch along with the scroll
                // state, so both reset when the state leaves Content, and a return after an error
                // starts at the top.
                var webradioId by remember { mutableStateOf<Int?>(null) }

                // Scroll back to the top when another webradio brand is shown
                LaunchedEffect(state) {
                    // On the first run the id is null, so the first content keeps its position.
                    // Brand 3 followed by brand 5 scrolls up. A new state with the same brand,
                    // such as a visibility change, does not.
                    if (state.brand?.id != webradioId && webradioId != null) {
                        scrollState.scrollTo(0)
                    }
                    webradioId = state.brand?.id
                }

                ModulableScreen(
                    screen = state.screen,
                    scrollState = scrollState,
                    isPlayerVisible = state.isPlayerVisible,
                    isOfflineBannerVisible = state.isOfflineBannerVisible,
                    actionHandler = actionHandler,
                    playerViewModel = playerViewModel,
                    onSendTag = onSendTag
                )
            }
            is Error -> ErrorView(message = state.message, onRetry = onRetry)
            else -> LoadingView()
        }
    }
}
