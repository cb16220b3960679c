/*
 * Data holder that nests one APIFieldErrors value under a property named user.
 */
package fr.synonia.auth.network.model

data class APIUserFieldErrors(
    val user: APIFieldErrors
)
