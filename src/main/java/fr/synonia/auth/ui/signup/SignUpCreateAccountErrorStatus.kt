/*
 * Carries the exception from a failed account creation so it can be displayed.
 */
package fr.synonia.auth.ui.signup

internal data class SignUpCreateAccountErrorStatus(val error: Exception) :
    SignUpCreateAccountStatus()
