package app.search.ui

import fr.zenrevan.nrjnetwork.model.ErrorResponse

/**
 * The state of a screen fed by a load: [AppState] while it runs, then its data or its error.
 */
sealed interface SearchUiState {
    data class WallUiStateSuccess<out T>(val data: T) : SearchUiState

    data class Error(val error: ErrorResponse) : SearchUiState
}

/** The loading state, shown until the first result arrives. */
object AppState : SearchUiState
