/*
 * A ProfileStatus case with an optional untyped param, null by default.
 */
package fr.synonia.auth.ui.profile

data class ProfileBusyStatus(val param: Any? = null) : ProfileStatus()
