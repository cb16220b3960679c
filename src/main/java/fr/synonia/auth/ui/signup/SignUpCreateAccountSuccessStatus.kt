/*
 * Create-account success state holding the created user and whether completion is still needed.
 */
package fr.synonia.auth.ui.signup

import fr.synonia.auth.network.model.APIUser

data class SignUpCreateAccountSuccessStatus(
    val user: APIUser,
    val needCompletion: Boolean
) : SignUpCreateAccountStatus()
