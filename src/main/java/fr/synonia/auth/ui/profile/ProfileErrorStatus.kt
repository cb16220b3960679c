/*
 * A ProfileStatus case that wraps a non-null Exception.
 */
package fr.synonia.auth.ui.profile

data class ProfileErrorStatus(val error: Exception) : ProfileStatus()
