package app.wall

import c0.e0_2

/**
 * Suspends until the scroll completes, so it must be called from a coroutine.
 */
class ScrollToTopAction(private val listState: e0_2) {
    suspend operator fun invoke() {
        listState.scrollToItem(0, 0)
    }
}
