/*
 * Marks the forgotten-password screen as waiting on a request.
 */
package fr.synonia.auth.ui.forgotten

data class ForgottenPasswordBusyStatus(val param : Any? = null) : ForgottenPasswordStatus()
