/*
 * Emitted first on every modifyEmail call, before the address is validated.
 */
package app.account.modify

data class ModifyEmailBusyStatus (val param: Any? = null) : ModifyEmailStatus()
