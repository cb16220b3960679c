/*
 * Jumps the grid to the first item at offset zero, without animating.
 */
package app.wall

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun scrollToTopCoroutine(listState: LazyGridState) {
    listState.scrollToItem(
        index = 0,
        scrollOffset = 0,
    )
}
