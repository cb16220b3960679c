/*
 * Marks an email change as in progress, with an optional payload.
 */
package fr.synonia.auth.ui.modifyemail

data class ModifyEmailBusyStatus(val param: Any? = null) : ModifyEmailStatus()
