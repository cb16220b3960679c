/*
 * Screen status carrying the APIUser returned by a successful account merge.
 */
package fr.synonia.auth.ui.signup

import fr.synonia.auth.network.model.APIUser

data class SignUpMergeAccountSuccessStatus(
    val user: APIUser
) : SignUpMergeAccountStatus()
