/*
 * Fill-account error state wrapping the exception behind the failure.
 */
package fr.synonia.auth.ui.signup

data class SignUpFillAccountErrorStatus(
    val error: Exception
) : SignUpFillAccountStatus()
