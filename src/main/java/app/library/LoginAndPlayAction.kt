/*
 * When invoked, starts a login through DalnoNo.handleLogin with a SetListenedCallback built from
 * the clicked-episode state, resume repository, episode and activity number. With a null Activity,
 * invoking does nothing.
 */
package app.library

import android.app.Activity
import androidx.compose.runtime.MutableState
import app.resume.ResumePointRepository
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.model.Episode

class LoginAndPlayAction(
    private val mContext: Activity?,
    private val clickedEpisodeId: MutableState<ResumeEpisodesData>,
    private val actions: ResumePointRepository,
    private val episode: Episode,
    val activity: Int,
) : () -> Unit {

    override fun invoke() {
        mContext?.let {
            DalnoNo.handleLogin(it,
                callback = SetListenedCallback(clickedEpisodeId, actions, episode, activity)
            )
        }
    }
}
