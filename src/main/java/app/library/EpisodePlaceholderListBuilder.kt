/*
 * Fills a lazy list with exactly four placeholder rows, each a new EpisodePlaceholderItem sharing
 * the same modifier.
 */
package app.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

class EpisodePlaceholderListBuilder(private val modifier: Modifier): (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = 4,
            itemContent = { EpisodePlaceholderItem(modifier).Content() }
        )
    }
}
