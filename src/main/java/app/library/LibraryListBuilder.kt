/*
 * Adds exactly two items to a lazy list: a header followed by a spacer, then the library content.
 * kind picks the header and the content variant passed on, which is 0 for kind 0 and 1 for any
 * other value.
 */
package app.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.alarm.Navigator
import podcast.PodcastStatusUpdater
import app.widgets.VerticalSpacer
import app.search.ui.SearchUiState

/**
 * Fills a LazyColumn with a header item followed by the library content item.
 * kind 0: library cards header
 * else: webradios cards header
 */
class LibraryListBuilder(
    val navigator: Navigator?,
    val state: SearchUiState.WallUiStateSuccess<*>,
    val actions: PodcastStatusUpdater,
    val kind: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            0 -> {
                with(scope) {
                    item {
                        LibraryCardsHeader(navigator)
                        VerticalSpacer(40, Modifier)
                    }
                    // The content object is built once per invoke, outside the item lambda, and
                    // then called with the item scope, the current composer and a zero last
                    // argument.
                    val content = LibraryItemContent(state, actions, 0)
                    item { content(this, currentComposer, 0) }
                }
            }
            else -> {
                with(scope) {
                    item {
                        LibraryCardsHeaderWebradios(navigator)
                        VerticalSpacer(40, Modifier)
                    }
                    val content = LibraryItemContent(state, actions, 1)
                    item { content(this, currentComposer, 0) }
                }
            }
        }
    }
}
