package fr.synonia.auth.ui.modifypwd

/**
 * The ModifyPasswordBusyStatus class use to describe a busy status for modifypassword screen line
 * @param param Any? the optional parameter of the busy status
 */
data class ModifyPasswordBusyStatus (
        val param : Any? = null) : ModifyPasswordStatus()
