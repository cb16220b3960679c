/*
 * Adds the library's web radio grid to a lazy list. It adds either one empty-state item with a
 * back action, or one item holding every row of cards. Rows come from chunking the results by the
 * column count. Each card tap hands the whole result list to the player along with the chosen
 * radio.
 */
package app.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import app.screens.NoContentScreen
import app.screens.NoRecentlyListenedIcon
import app.search.ui.NavigationBackLambda
import app.search.ui.SearchUiState
import app.webradio.WebradioSquareCard
import org.koin.androidx.compose.koinViewModel
import placeholder.isTablet
import podcast.PodcastStatusUpdater

/**
 * The web radios of a [SearchUiState.Results] in the library's web radio tab, in rows of two (three
 * on tablets); a tap plays the radio among the results, a long press opens its actions.
 */
class WebradiosResultsContent(
    private val navigator: Navigator?,
    private val state: SearchUiState.Results,
    private val view: PodcastStatusUpdater,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val webRadios = state.webRadios
        // With no radios, only the empty state is added, and the return keeps the grid item from
        // being added after it.
        if (webRadios.isEmpty()) {
            scope.item {
                NoContentScreen(
                    icon = NoRecentlyListenedIcon.NoFavoriteWebradios,
                    onBackClick = { NavigationBackLambda(navigator, 0).invoke() }
                )
            }
            return
        }
        // All rows sit in a single lazy item, so they are composed together rather than one by one
        // as they scroll into view.
        scope.item {
            val columns = if (isTablet()) 3 else 2
            val playerViewModel: PlayerViewModel = koinViewModel()
            val mainViewModel: MainViewModel = koinViewModel()
            // For example, five radios on a phone give rows of 2, 2 and 1.
            webRadios.chunked(columns).forEach { row ->
                Row(
                    Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    row.forEach { webRadio ->
                        Box(Modifier.weight(1f)) {
                            WebradioSquareCard(
                                artworkUrl = webRadio.artworkImage.orEmpty(),
                                title = webRadio.name,
                                onPlayClick = { playerViewModel.webRadioLauncher(webRadio, webRadios, null) },
                                onLongClick = { mainViewModel.showWebradioActionBottomSheet(webRadio) },
                                onClick = { playerViewModel.webRadioLauncher(webRadio, webRadios, null) }
                            )
                        }
                    }
                    // Pads a short last row with empty weighted spacers, so its cards keep the
                    // same width as those in full rows. With 5 radios and 2 columns, the last row
                    // gets one spacer.
                    repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
    }
}
