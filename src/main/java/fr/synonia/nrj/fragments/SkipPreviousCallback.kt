/*
 * Singleton function object that skips the player to the previous item only for a logged-in user;
 * its Boolean argument is ignored.
 */
package fr.synonia.nrj.fragments

import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.utils.SharedUtils

internal object SkipPreviousCallback : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (SharedUtils.getInstance(BaseApplication.context).isLoggedIn()) {
            NRJPlayer.getInstance().skipToPrevious()
        }
    }
}
