package fr.synonia.auth.ui.modifypwd

import fr.synonia.auth.network.model.APIUser

/**
 * The ModifyPasswordSuccessStatus class use to describe a success status for modifypassword screen line
 * @param user APIUser the user modified
 */
data class ModifyPasswordSuccessStatus(
        val user: APIUser) : ModifyPasswordStatus()
