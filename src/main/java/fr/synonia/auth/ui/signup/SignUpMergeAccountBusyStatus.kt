/*
 * Busy state; on receiving it the fragment disables the merge button.
 */
package fr.synonia.auth.ui.signup

data class SignUpMergeAccountBusyStatus(val param: Any? = null) : SignUpMergeAccountStatus()
