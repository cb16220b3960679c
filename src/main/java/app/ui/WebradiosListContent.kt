/*
 * Fills a lazy list with the followed web radios. It is a function object applied to a
 * LazyListScope and adds one header item, then one item per row of radios. The radios are split
 * into rows by the column count, each card takes an equal weight, and a short last row is padded
 * with spacers. A tap and the play button both go through play, which hides the keyboard and
 * starts the radio with the whole followed list.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.buttons.BadgePosition
import app.cast2.PlayerViewModel
import app.library.LibraryCardsHeaderWebradios
import app.main.MainViewModel
import app.webradio.WebradioSquareCard
import fr.zenrevan.nrjnetwork.model.AppFeatureFlags
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The library's followed web radios: the cards to the downloads, then the radios in rows of two
 * (three on tablets). A tap plays the radio among the followed ones, a long press opens its actions.
 */
class WebradiosListContent(
    private val webRadios: List<WebRadio>,
    private val isTablet: State<Boolean>,
    private val flags: State<AppFeatureFlags?>,
    private val navigator: Navigator?,
    private val playerViewModel: PlayerViewModel,
    private val playButtonPosition: BadgePosition,
    private val keyboardController: SoftwareKeyboardController?,
    private val mainViewModel: MainViewModel,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item { LibraryCardsHeaderWebradios(navigator) }
        // isTablet is read each time invoke runs, so the column count follows the state at the
        // moment the list is built.
        val columns = if (isTablet.value) 3 else 2
        // For example, 5 radios in 2 columns give rows of 2, 2 and 1 radios.
        val rows = webRadios.chunked(columns)
        scope.items(rows.size) { index ->
            Row(
                Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                rows[index].forEach { webRadio ->
                    Box(Modifier.weight(1f)) {
                        WebradioSquareCard(
                            artworkUrl = webRadio.artworkImage.orEmpty(),
                            title = webRadio.name,
                            playButtonPosition = playButtonPosition,
                            onPlayClick = { play(webRadio) },
                            onLongClick = { mainViewModel.showWebradioActionBottomSheet(webRadio) },
                            onClick = { play(webRadio) }
                        )
                    }
                }
                // With 5 radios in 2 columns, the last row gets one spacer, so its single card
                // keeps half the width instead of stretching across the row.
                repeat(columns - rows[index].size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }

    private fun play(webRadio: WebRadio) {
        keyboardController?.hide()
        // The full followed list is passed, not just the card's row.
        playerViewModel.webRadioLauncher(wr = webRadio, webRadios = webRadios, null)
    }
}
