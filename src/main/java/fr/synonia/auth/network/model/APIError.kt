package fr.synonia.auth.network.model

/**
 * Error body of a refused call: a code and message, and per-field errors when a form is refused.
 */
data class APIError(
    val code: Int,
    val message: String,
    val errors: APIFieldErrors? = null
)
