/*
 * Holds a loaded RadioShowDetail as the content case of PendingResult, printed as Content(...).
 */
package app.radio.ui

import fr.zenrevan.nrjnetwork.model.RadioShowDetail

data class ContentState(
    val radioShowDetail: RadioShowDetail
) : PendingResult {
    override fun toString(): String = "Content(radioShowDetail=$radioShowDetail)"
}
