/*
 * Successful login state holding the user and whether their account needs completion.
 */
package fr.synonia.auth.ui.login

import fr.synonia.auth.network.model.APIUser

data class LoginSuccessStatus(val user: APIUser, val needCompletion: Boolean) : LoginStatus()
