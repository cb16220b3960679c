/*
 * Login state for showing the email check, with an optional untyped payload.
 */
package fr.synonia.auth.ui.login

data class LoginDisplayEmailCheckStatus(val param: Any? = null) : LoginStatus()
