/*
 * Holds the immutable state of the recently listened screen. It adds three derived flags that the
 * screen uses to choose what to render.
 */
package webradio.recent

import app.cells.WallCell
import fr.zenrevan.nrjnetwork.model.ErrorResponse

data class WebRadioRecentlyListenedUiState(
    val isLoading: Boolean = false,
    val errorResponse: ErrorResponse? = null,
    val wallCells: List<WallCell> = emptyList(),
    val searchQuery: String? = null,
    val shouldShowSearch: Boolean = false,
    val hasMultipleLayout: Boolean = false,
    val crossAxisCount: Int = 1,
    val nextWallLayout: Int = 1,
    val isUserLogged: Boolean = false
) {
    /**
     * hasContent ignores loading and error. With isLoading true and two cells, it is true while
     * isEmpty is false.
     */
    val hasContent: Boolean
        get() = wallCells.isNotEmpty()

    val hasError: Boolean
        get() = errorResponse != null

    /**
     * With all defaults, isEmpty is true, because the list is empty, nothing is loading and there
     * is no error.
     */
    val isEmpty: Boolean
        get() = wallCells.isEmpty() && !isLoading && errorResponse == null
}
