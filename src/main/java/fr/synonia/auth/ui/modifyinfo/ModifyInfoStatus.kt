/*
 * Sealed root of the statuses published through ModifyInfoViewModel.screenStatus.
 */
package fr.synonia.auth.ui.modifyinfo

internal sealed class ModifyInfoStatus
