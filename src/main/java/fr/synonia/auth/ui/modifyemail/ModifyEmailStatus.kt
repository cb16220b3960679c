/*
 * Sealed root of the email-change screen states, so a when over it can be exhaustive.
 */
package fr.synonia.auth.ui.modifyemail

sealed class ModifyEmailStatus
