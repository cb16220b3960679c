package fr.synonia.auth.ui.modifypwd

/**
 * Statuses use to describe screen line
 * [ModifyPasswordErrorStatus] the status when the view go in error
 * [ModifyPasswordSuccessStatus] the status when the view go in success
 * [ModifyPasswordBusyStatus] the status when the view is busy
 */
sealed class ModifyPasswordStatus
