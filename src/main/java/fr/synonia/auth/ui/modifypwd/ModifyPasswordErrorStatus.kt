package fr.synonia.auth.ui.modifypwd

/**
 * The ModifyPasswordErrorStatus class use to describe an error status for modifypassword screen line
 * @param error Exception the synthetic describe error
 */
data class ModifyPasswordErrorStatus constructor(
        val error: Exception) : ModifyPasswordStatus()
