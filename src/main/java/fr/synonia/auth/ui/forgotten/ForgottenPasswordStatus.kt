/*
 * Base type for the forgotten-password screen states: busy, error or success.
 */
package fr.synonia.auth.ui.forgotten

sealed class ForgottenPasswordStatus
