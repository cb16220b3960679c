/*
 * A ProfileStatus case whose data-class equality compares only its optional param.
 */
package fr.synonia.auth.ui.profile

data class ProfileDeletedStatus(val param: Any? = null) : ProfileStatus()
