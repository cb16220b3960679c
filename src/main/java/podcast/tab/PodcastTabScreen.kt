/*
 * Draws the podcast tab inside MarkSelectorScreen, choosing between a loading placeholder, the
 * modular content screen and a generic error screen with retry. isPodcastHeroFirst checks whether
 * the first section is a podcast hero. Its result both flips the flag given to MarkSelectorScreen
 * and drops the extra top padding for the content. For content, the scroll position is reset only
 * when the brand actually changes. A lifecycle hook pushes player visibility and sends the screen
 * tag.
 */
package podcast.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.errors.GenericErrorScreen
import app.ui.ManageLifecycle
import app.loading.LoadingPodcastTab
import app.main.MainViewModel
import app.wall.render.RenderableScreen
import app.screens.DrataDexCallbacks
import app.screens.MarkSelectorScreen
import app.theme.AppDimens
import fr.zenrevan.nrjnetwork.model.SectionPodcastHero
import fr.zenrevan.nrjnetwork.model.response.ApiModulableScreen

@Composable
fun TabPodcastScreen(
    state: PodcastTabState,
    navigator: Navigator?,
    innerPadding: PaddingValues,
    mainViewModel: MainViewModel,
    playerViewModel: PlayerViewModel,
    onRetry: (Boolean) -> Unit,
    onSendTag: (ApiModulableScreen) -> Unit,
) {
    val contentHandlers = DrataDexCallbacks(navigator, mainViewModel, playerViewModel)
    val isTopHero = isPodcastHeroFirst(state)
    MarkSelectorScreen(innerPadding, !isTopHero) { topPadding, bottomPadding, scrollConnection, scrollState ->
        when (state) {
            is PodcastTabState.Loading -> {
                LoadingPodcastTab()
            }

            is Content -> {
                val brand = state.brand
                // Reset scroll position only when changing to a different brand
                val previousBrandId = remember { mutableStateOf<Int?>(null) }
                LaunchedEffect(brand?.id) {
                    val currentBrandId = brand?.id
                    // The null check skips the first run, so the initial brand keeps its scroll
                    // position: brand 3 then 5 scrolls to the top, null then 3 does not, and 3
                    // then null does.
                    if (currentBrandId != previousBrandId.value && previousBrandId.value != null) {
                        scrollState.scrollTo(0)
                    }
                    previousBrandId.value = brand?.id
                }

                // Both callbacks read the Content state current at this composition.
                ManageLifecycle({
                    playerViewModel.setPlayerVisible(state.isPlayerVisible)
                    onSendTag(state.screen)
                })
                // No extra top padding when the first section is a podcast hero
                val contentTopPadding = if (isTopHero) 0.dp else topPadding + AppDimens.topBarHeight
                RenderableScreen(
                    contentHandlers,
                    state.screen,
                    contentTopPadding,
                    bottomPadding,
                    scrollConnection,
                    scrollState,
                )
            }

            is Error -> {
                // Retry from the error screen always asks for a forced refresh.
                GenericErrorScreen(state.error, false) {
                    onRetry(true)
                }
            }
        }
    }
}

/**
 * False for Loading and Error, and also for Content with no sections, since getOrNull(0) gives
 * null on an empty list.
 */
fun isPodcastHeroFirst(state: PodcastTabState): Boolean =
    (state as? Content)
        ?.let { it.screen.data.getOrNull(0) is SectionPodcastHero }
        ?: false
