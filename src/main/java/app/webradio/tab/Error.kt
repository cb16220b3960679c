/*
 * Failed tab state holding the message to show and its error response.
 */
package app.webradio.tab

import fr.zenrevan.nrjnetwork.model.ErrorResponse

data class Error(val message: String, val error: ErrorResponse) : TabWebRadioState
