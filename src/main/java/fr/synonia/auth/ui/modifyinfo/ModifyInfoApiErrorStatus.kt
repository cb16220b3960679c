/*
 * Status carrying the exception from a failed read or update call.
 */
package fr.synonia.auth.ui.modifyinfo

internal data class ModifyInfoApiErrorStatus(val error: Exception): ModifyInfoStatus()
