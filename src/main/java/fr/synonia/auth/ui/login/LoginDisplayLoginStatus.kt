/*
 * Login state for showing the login form, with an optional untyped payload.
 */
package fr.synonia.auth.ui.login

data class LoginDisplayLoginStatus(val param: Any? = null) : LoginStatus()
