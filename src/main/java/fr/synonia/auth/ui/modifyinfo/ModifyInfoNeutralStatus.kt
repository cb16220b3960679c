/*
 * Idle status published right after each result or error status.
 */
package fr.synonia.auth.ui.modifyinfo

internal data class ModifyInfoNeutralStatus(val param: Any? = null): ModifyInfoStatus()
