/*
 * Fill-account busy state with an optional, untyped parameter that defaults to null.
 */
package fr.synonia.auth.ui.signup

data class SignUpFillAccountBusyStatus(
    val param: Any? = null,
) : SignUpFillAccountStatus()
