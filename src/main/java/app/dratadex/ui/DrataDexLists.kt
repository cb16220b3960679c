/*
 * Holds the failure screens and the list rows of the listening history. NoInternetScreen and
 * ErrorScreen cover the offline case and the failed-load case. LazyColumnHistory is a function
 * object handed to LazyColumn as its content. Each time it runs, it adds a title item, one card
 * per web-radio entry and a trailing spacer. Each card's click passes the whole list of web radios
 * as well as the chosen one, so playback receives the radio together with the others shown.
 */
package app.dratadex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.cast2.PlayerViewModel
import app.core.getRecentlyListenedInformationLabel
import app.errors.GenericErrorScreen
import app.screens.DrataDexCallbacks
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import ui.RecentlyListenedHorizontalCard

/** The history screen when the device is offline: the network message and a retry button. */
@Composable
fun NoInternetScreen(onRetry: () -> Unit) {
    // The error response carries no code or message; only isOffline marks this as the network
    // case, and onRetry is passed through unchanged.
    GenericErrorScreen(ErrorResponse(null, 0, ""), isOffline = true, onRetry = onRetry)
}

/** The history screen when the load failed: [message], centred. */
@Composable
fun ErrorScreen(message: String) {
    // Filling the whole size with Center arrangement and CenterHorizontally alignment puts the
    // message in the middle of the screen, and the 24dp padding keeps long text away from the
    // edges.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, style = AppTypography.body, color = AppColors.text, textAlign = TextAlign.Center)
    }
}

/**
 * The rows of the listening history: its title, one card per radio (a touch hides the keyboard and
 * plays the radio among the listed ones), then [bottomPadding] of space.
 */
class LazyColumnHistory(
    private val items: List<DrataDexItem>,
    private val callbacks: DrataDexCallbacks,
    private val playerViewModel: PlayerViewModel,
    private val keyboard: SoftwareKeyboardController?,
    private val bottomPadding: Dp,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // This list is built once per invoke, before any card exists, so every click gets the same
        // list in history order. Entries of any other DrataDexItem kind would be left out of it.
        val webRadios = items.filterIsInstance<WebRadioItem>().map { it.webRadio }
        // The title is its own lazy item, so it scrolls away with the cards instead of staying
        // pinned at the top.
        scope.item {
            Row(Modifier.height(40.dp).fillMaxWidth(), verticalAlignment = Alignment.Top) {
                Text(
                    text = stringResource(R.string.listened_title),
                    color = AppColors.titleText,
                    style = AppTypography.title,
                )
            }
        }
        // A null artwork gives an empty image URL and a null date gives an empty label. For
        // example, clicking the second of three cards hides the keyboard, if one is present, and
        // then calls play(radio2, [radio1, radio2, radio3]).
        scope.items(items) { item ->
            when (item) {
                is WebRadioItem -> RecentlyListenedHorizontalCard(
                    modifier = Modifier.fillMaxWidth(),
                    imageUrl = item.webRadio.artworkImage ?: "",
                    title = item.webRadio.name,
                    information = item.listenedDate?.let { getRecentlyListenedInformationLabel(it) } ?: "",
                    onClick = {
                        keyboard?.hide()
                        callbacks.play(item.webRadio, webRadios)
                    },
                )
            }
        }
        // Added as the final item, so this space always comes after the last card.
        scope.item { Spacer(Modifier.height(bottomPadding)) }
    }
}
