/*
 * Screen status carrying the per-field errors found while checking edited user info.
 */
package fr.synonia.auth.ui.editinfo

import fr.synonia.auth.api.DalnoNoFieldErrors

data class EditInfoFieldErrorStatus (
    val fieldErrors : DalnoNoFieldErrors
) : EditInfoStatus()
