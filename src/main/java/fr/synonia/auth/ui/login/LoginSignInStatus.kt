/*
 * Login state for signing in, carrying an optional untyped payload.
 */
package fr.synonia.auth.ui.login

data class LoginSignInStatus(val param: Any? = null) : LoginStatus()
