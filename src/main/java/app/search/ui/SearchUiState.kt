package app.search.ui

import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * The state of a screen fed by a load: [AppState] while it runs, then its data or its error.
 */
interface SearchUiState {
    data class WallUiStateSuccess<out T>(val data: T) : SearchUiState

    data class Error(val error: ErrorResponse) : SearchUiState

    /** The web radios a search found. */
    data class Results(val webRadios: List<WebRadio>) : SearchUiState
}

/** The loading state, shown until the first result arrives. */
object AppState : SearchUiState
