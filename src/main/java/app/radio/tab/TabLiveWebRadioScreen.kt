/*
 * Renders the Direct tab inside MarkSelectorScreen, which supplies paddings, the nested-scroll
 * connection and the scroll state. The state selects the placeholder, the error screen or the live
 * home. The header height, found by adding the top padding, the top bar and the tab header offset,
 * is used as the top inset for both the placeholder and the content.
 */
package app.radio.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.errors.GenericErrorScreen
import app.loading.LoadingLiveTabScreen
import app.main.MainViewModel
import app.main.getOfflineBarPadding
import app.main.getPlayerBarPadding
import app.screens.DrataDexCallbacks
import app.screens.MarkSelectorScreen
import app.theme.AppDimens
import app.theme.TabDimens
import app.ui.ManageLifecycle
import app.wall.render.RenderableScreen
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

/**
 * The Direct tab under the brands header: the loading placeholder, the error with its retry, or
 * the brand's live home, which [onMenuItemSelected] reports each time the tab is resumed.
 */
@Composable
fun TabLiveWebRadioScreen(
    uiState: TabLiveWebRadioState,
    onNavigate: Navigator?,
    contentPadding: PaddingValues,
    mainVM: MainViewModel,
    playerViewModel: PlayerViewModel,
    onRetry: () -> Unit,
    onMenuItemSelected: (ApiModulableScreen) -> Unit,
) {
    // These callbacks are rebuilt on every recomposition from the navigator, the main view model
    // and the player view model.
    val interactionHandler = DrataDexCallbacks(onNavigate, mainVM, playerViewModel)
    MarkSelectorScreen(contentPadding, true) { topPadding, bottomPadding, scrollConnection, scrollState ->
        val headerHeight = topPadding + AppDimens.topBarHeight + TabDimens.headerOffset
        // The error screen gets the retry callback; the loading placeholder gets only the header
        // height.
        when (uiState) {
            is TabLiveWebRadioState.Loading -> LoadingLiveTabScreen(headerHeight)

            is TabLiveWebRadioState.Error -> GenericErrorScreen(uiState.error, false, onRetry)

            is TabLiveWebRadioState.Content -> {
                // Scrolls back to the top when another brand is shown, not on the first display.
                val shownBrandId = remember { mutableStateOf<Int?>(null) }
                // The effect restarts whenever the brand id changes. The remembered id lives only
                // in the Content branch, so after a Loading or Error state the next content counts
                // as a first display.
                LaunchedEffect(uiState.brand?.id) {
                    // For example, brand 1 is shown first: the stored id is null, so there is no
                    // scroll. A switch to brand 2 finds 2 ≠ 1 and a non-null stored id, so the
                    // list returns to the top.
                    if (uiState.brand?.id != shownBrandId.value && shownBrandId.value != null) {
                        scrollState.scrollTo(0)
                    }
                    // The id is stored after the comparison, so that the next change is compared
                    // against this brand.
                    shownBrandId.value = uiState.brand?.id
                }
                // Reports the shown screen on each resume, so returning to the tab reports it
                // again.
                ManageLifecycle(onResume = { onMenuItemSelected(uiState.screen) })
                // The bottom inset adds room for the player bar and the offline banner when their
                // flags are set, so the last items stay clear of both bars.
                RenderableScreen(
                    interactionHandler,
                    uiState.screen,
                    headerHeight,
                    bottomPadding + getPlayerBarPadding(uiState.isPlayerVisible, false) + getOfflineBarPadding(uiState.isOfflineBannerVisible),
                    scrollConnection,
                    scrollState,
                )
            }
        }
    }
}
