/*
 * Failure state; the fragment re-enables merging and picks a message by exception type.
 */
package fr.synonia.auth.ui.signup

data class SignUpMergeAccountErrorStatus(val error: Exception) :
    SignUpMergeAccountStatus()
