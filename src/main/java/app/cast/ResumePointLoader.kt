/*
 * Seeks a player to the signed-in user's stored resume point for an episode, or else to the given
 * start position or zero; the lookup runs in the caller's context and the seek on the main thread.
 */
package app.cast

import com.google.android.exoplayer2.Player
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.model.ResumePoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

suspend fun PlayerService.ResumePointLoader(
    episodeId: Int?,
    player: Player,
    startPositionMs: Long?
) {
    val resumePoint: ResumePoint? = episodeId?.let {
        episodeRepository.resumePointDao.getEpisodeResumePointEntity(it, session.userIdFlow.value).firstOrNull()
    }

    withContext(Dispatchers.Main) {
        // A null or false login state skips any seek.
        if (session.loggedFlow.value == true) {
            if (resumePoint != null) {
                player.seekTo(resumePoint.resumePositionMs)
            } else {
                // No resume point: seek to the given start position
                player.seekTo(startPositionMs ?: 0)
            }
        }
    }
}
