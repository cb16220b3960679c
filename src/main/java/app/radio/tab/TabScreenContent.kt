/*
 * Maps a tab state to a loading skeleton, an error screen with retry, or the rendered screen
 * content, in two near-identical variants. TabLiveWebRadioContent handles TabLiveWebRadioState,
 * uses the live loading skeleton and wraps the content in a full-height Column. TabScreenContent
 * handles TabWebRadioState from the webradio tab package and uses the radio skeleton. In both, the
 * top padding is header height plus TabDimens.headerOffset, the list scrolls back to the top when
 * the brand id changes, and each resume reports the current screen to the PlayerViewModel.
 */
package app.radio.tab

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.unit.Dp
import app.cast2.PlayerViewModel
import app.ui.ManageLifecycle
import app.loading.LoadingLiveTabScreen
import app.loading.LoadingRadioTabScreen
import app.model.Screen
import app.render.Renderer
import app.errors.GenericErrorScreen
import app.search.ui.ScrollState
import app.theme.TabDimens
import app.wall.render.RenderableScreen
import app.webradio.tab.TabWebRadioState

@Composable
fun TabLiveWebRadioContent(
    state: TabLiveWebRadioState,
    onRetry: () -> Unit,
    viewModel: PlayerViewModel,
    onMenuItemSelected: (Screen.DrawerMenuItemDto) -> Unit,
    renderer: Renderer,
    scrollState: ScrollState,
    scrollConnection: NestedScrollConnection,
    headerHeight: Dp,
    bottomHeight: Dp
) {
    when (state) {
        is TabLiveWebRadioState.Loading -> {
            // Same top padding as the content branch, so the skeleton lines up with the rendered
            // screen.
            LoadingLiveTabScreen(topPadding = headerHeight + TabDimens.headerOffset)
        }

        is TabLiveWebRadioState.Error -> {
            // The error screen here is always shown with offlineMode false.
            GenericErrorScreen(error = state.error, offlineMode = false, onRetry = onRetry)
        }

        is TabLiveWebRadioState.Content -> {
            // Because this is remembered inside the Content branch, it is forgotten when the state
            // leaves Content, so returning from Loading or Error starts again from null and does
            // not scroll.
            val lastScrolledBrandId = remember { mutableStateOf<Int?>(null) }
            // Scrolls back to the top when the brand changes
            LaunchedEffect(state.brand?.id) {
                val currentBrandId = state.brand?.id
                // The null check skips the first run. For example, brand 3 first leaves the stored
                // value null and stores 3 with no scroll, then brand 5 differs from a non-null 3
                // and scrolls to 0. A brand that becomes null also scrolls, but the next brand
                // after that does not.
                if (currentBrandId != lastScrolledBrandId.value && lastScrolledBrandId.value != null) {
                    scrollState.scrollTo(0)
                }
                lastScrolledBrandId.value = state.brand?.id
            }

            // Runs on every resume, handing the current screen and the menu selection callback to
            // the player view model.
            ManageLifecycle(onResume = { viewModel.onScreenVisible(state.screen, onMenuItemSelected) })
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                RenderableScreen(
                    renderer,
                    state.screen,
                    headerHeight + TabDimens.headerOffset,
                    bottomHeight,
                    scrollConnection,
                    scrollState
                )
            }
        }
    }
}

@Composable
fun TabScreenContent(
    state: TabWebRadioState,
    onRetry: () -> Unit,
    viewModel: PlayerViewModel,
    onMenuItemSelected: (Screen.DrawerMenuItemDto) -> Unit,
    renderer: Renderer,
    scrollState: ScrollState,
    scrollConnection: NestedScrollConnection,
    headerHeight: Dp,
    bottomHeight: Dp
){
    when (state) {
        is app.webradio.tab.Loading -> {
            LoadingRadioTabScreen(topPadding = headerHeight + TabDimens.headerOffset)
        }

        is app.webradio.tab.Error -> {
            GenericErrorScreen(error = state.error, offlineMode = false, onRetry = onRetry)
        }

        is app.webradio.tab.Content -> {
            // Same reset-on-leave behaviour as the live variant: the stored id lives only while
            // the Content branch stays composed.
            val lastScrolledBrandId = remember { mutableStateOf<Int?>(null) }
            // Scrolls back to the top when the brand changes
            LaunchedEffect(state.brand?.id) {
                val currentBrandId = state.brand?.id
                if (currentBrandId != lastScrolledBrandId.value && lastScrolledBrandId.value != null) {
                    scrollState.scrollTo(0)
                }
                lastScrolledBrandId.value = state.brand?.id
            }

            ManageLifecycle(onResume = { viewModel.onScreenVisible(state.screen, onMenuItemSelected) })
            // Unlike the live variant, the screen is rendered directly without a Column wrapper,
            // with the same padding, scroll connection and scroll state.
            RenderableScreen(
                renderer,
                state.screen,
                headerHeight + TabDimens.headerOffset,
                bottomHeight,
                scrollConnection,
                scrollState
            )
        }
    }
}
