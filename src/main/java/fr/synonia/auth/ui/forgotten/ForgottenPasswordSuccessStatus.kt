/*
 * Reports a completed reset request, holding the API result's data.
 */
package fr.synonia.auth.ui.forgotten

data class ForgottenPasswordSuccessStatus(val param : Any?) : ForgottenPasswordStatus()
