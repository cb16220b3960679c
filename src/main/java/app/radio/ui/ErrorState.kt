/*
 * Holds an ErrorResponse as the error case of PendingResult, printed as Error(...).
 */
package app.radio.ui

import fr.zenrevan.nrjnetwork.model.ErrorResponse

data class ErrorState(
    val error: ErrorResponse
) : PendingResult {
    override fun toString(): String = "Error(error=$error)"
}
