/*
 * State value for a finished forgotten-password action, carrying a nullable result.
 */
package app.forgotten

data class ForgottenPasswordSuccessStatus(val param: Any?) : ForgottenPasswordStatus()
