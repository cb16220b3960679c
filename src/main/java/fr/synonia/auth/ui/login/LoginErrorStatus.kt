/*
 * Failed login state that wraps the exception which caused the failure.
 */
package fr.synonia.auth.ui.login

data class LoginErrorStatus(val error: Exception) : LoginStatus()
