/*
 * Credentials body pairing an e-mail with a password, nested as the user of APIParamCreateUser.
 */
package fr.synonia.auth.network.model

data class APIParamUser(
    val email: String,
    val password: String
)
