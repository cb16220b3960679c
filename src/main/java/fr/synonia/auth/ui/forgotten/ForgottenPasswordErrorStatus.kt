package fr.synonia.auth.ui.forgotten

/**
 * Holds either DalnoNoFieldErrors from local email validation or the API call's error.
 */
data class ForgottenPasswordErrorStatus(val error: Exception) : ForgottenPasswordStatus()
