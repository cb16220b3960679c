package app.progress

import app.resume.ResumePointDao
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.database.entity.ResumePointEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.util.Date

/**
 * The episodes' progress kept on the device: resume points are saved for the logged-in user,
 * pending until uploaded. Without a user nothing is stored and nothing is found.
 */
class EpisodeRepository(
    val resumePointDao: ResumePointDao,
) {

    fun getAllResumePointFromListEpisodeId(
        episodeIds: List<Int>,
        userId: Int?,
    ): Flow<List<ResumePointEntity>> =
        if (userId == null) flowOf(emptyList()) else resumePointDao.findResumePointFromList(userId, episodeIds)

    suspend fun saveProgressLocally(
        episodeId: Int,
        durationMs: Long?,
        resumePositionMs: Long,
        fullyPlayed: Boolean,
        lastPlayedDate: Date,
    ) {
        val userId = DalnoNo.getUserId() ?: return
        resumePointDao.insert(
            ResumePointEntity(
                episodeId = episodeId,
                userId = userId,
                resumePositionMs = resumePositionMs,
                fullyPlayed = fullyPlayed,
                durationMs = durationMs,
                lastPlayedDate = lastPlayedDate,
                isPending = true,
            )
        )
    }
}
