/*
 * Sealed root of the results the sign-up account-filling step can report.
 */
package fr.synonia.auth.ui.signup

sealed class SignUpFillAccountStatus
