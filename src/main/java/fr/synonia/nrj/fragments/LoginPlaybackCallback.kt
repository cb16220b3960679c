/*
 * Function object whose Boolean argument is ignored: with a logged-in user and a titled video, it
 * launches the held intent for result (request code 787), then stops playback.
 */
package fr.synonia.nrj.fragments

import android.content.Intent
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.models.Video
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.utils.SharedUtils

internal class LoginPlaybackCallback(private val video: Video, private val fragment: HomeFragment, private val intent: Intent) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (SharedUtils.getInstance(BaseApplication.context).isLoggedIn() && video.title != null) {
            fragment.startActivityForResult(intent, 787)
            NRJPlayer.getInstance().stop()
        }
    }
}
