/*
 * Holds the failure: either local field errors or the exception from the API call.
 */
package app.account.modify

data class ModifyEmailErrorStatus(val error: Exception) : ModifyEmailStatus()
