/*
 * One error message the backend gives for a form field.
 */
package fr.synonia.auth.network.model

data class APIFieldError(
    val message: String
)
