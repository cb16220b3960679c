/*
 * Status published while an update request runs, before its result arrives.
 */
package fr.synonia.auth.ui.modifyinfo

internal data class ModifyInfoBusyStatus(val param: Any? = null): ModifyInfoStatus()
