/*
 * Login state for account merging, carrying an optional untyped payload.
 */
package fr.synonia.auth.ui.login

data class LoginMergeStatus(val param: Any? = null) : LoginStatus()
