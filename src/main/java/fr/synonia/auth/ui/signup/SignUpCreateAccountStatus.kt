/*
 * Base of the closed set of create-account screen states posted by the view model.
 */
package fr.synonia.auth.ui.signup

sealed class SignUpCreateAccountStatus
