/*
 * Screen status reporting whether the edited user info was found complete.
 */
package fr.synonia.auth.ui.editinfo

data class EditInfoValidatedStatus (
    val validated: Boolean
) : EditInfoStatus()
