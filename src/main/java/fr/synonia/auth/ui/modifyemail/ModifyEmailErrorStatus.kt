/*
 * Carries the exception behind a failed email change, from validation or the API.
 */
package fr.synonia.auth.ui.modifyemail

data class ModifyEmailErrorStatus(val error: Exception) : ModifyEmailStatus()
