/*
 * Signals that account creation is in progress. The fragment disables Continue on this status.
 */
package fr.synonia.auth.ui.signup

internal data class SignUpCreateAccountBusyStatus(val param: Any? = null) :
    SignUpCreateAccountStatus()
