/*
 * Status carrying the user info returned after a successful update.
 */
package fr.synonia.auth.ui.modifyinfo

import fr.synonia.auth.network.model.APIUserInfo

internal data class ModifyInfoAPIWriteSuccessStatus(val info: APIUserInfo): ModifyInfoStatus()
