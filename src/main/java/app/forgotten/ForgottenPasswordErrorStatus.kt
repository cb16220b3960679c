package app.forgotten

/**
 * Forgotten Password Action Error State
 */
data class ForgottenPasswordErrorStatus(val error: Exception) : ForgottenPasswordStatus()
