package fr.synonia.auth.api

/**
 * A call the backend refused: its HTTP code and the message to show.
 */
class DalnoNoApiError(
    apiCode: Int,
    message: String
) : DalnoNoException(message) {
    val code: Int = apiCode

    val displayMessage: String = message
}
