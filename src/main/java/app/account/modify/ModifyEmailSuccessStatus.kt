/*
 * Carries the user read back from AuthSharedPref after the update succeeds.
 */
package app.account.modify

import fr.synonia.auth.network.model.APIUser

data class ModifyEmailSuccessStatus(val user: APIUser) : ModifyEmailStatus()
