package fr.synonia.auth.api

/**
 * One message for one field; [displayMessage] is what the form shows under the field.
 */
data class DalnoNoFieldError(
    val field: DalnoNoField,
    val error: String
) {
    val displayMessage: String
        get() = error
}
