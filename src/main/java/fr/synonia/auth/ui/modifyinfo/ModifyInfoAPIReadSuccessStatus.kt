/*
 * Status carrying user info read from the cache or the network.
 */
package fr.synonia.auth.ui.modifyinfo

import fr.synonia.auth.network.model.APIUserInfo

internal data class ModifyInfoAPIReadSuccessStatus(val info: APIUserInfo): ModifyInfoStatus()
