/*
 * State value marking a forgotten-password request in progress, with optional data.
 */
package app.forgotten

data class ForgottenPasswordBusyStatus(val param: Any? = null) : ForgottenPasswordStatus()
