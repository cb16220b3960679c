/*
 * Jumps the wall grid straight to its first item, with no animation.
 */
package app.wall

import androidx.compose.foundation.lazy.grid.LazyGridState

class ScrollToTopAction(private val listState: LazyGridState) {
    suspend operator fun invoke() {
        listState.scrollToItem(0, 0)
    }
}
