/*
 * Sealed root of the login states, so a when expression over them can be exhaustive.
 */
package fr.synonia.auth.ui.login

sealed class LoginStatus
