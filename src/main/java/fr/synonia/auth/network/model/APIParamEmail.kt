/*
 * Request body carrying a single e-mail address, serialized by Gson.
 */
package fr.synonia.auth.network.model

data class APIParamEmail(
    val email: String
)
