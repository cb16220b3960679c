/*
 * Sealed root of the email screen's states, so a when can match every case.
 */
package app.account.modify

sealed class ModifyEmailStatus
