/*
 * Busy state of the login flow, carrying an optional untyped payload.
 */
package fr.synonia.auth.ui.login

data class LoginBusyStatus(val param: Any? = null) : LoginStatus()
