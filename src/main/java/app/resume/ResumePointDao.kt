package app.resume

import androidx.room.Dao
import app.core.toResumePoint
import fr.zenrevan.nrj.database.entity.ResumePointEntity
import fr.zenrevan.nrjnetwork.model.ResumePoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The resume points kept on the device (resume_point_table), implemented by [ResumePointDaoImpl].
 */
@Dao
interface ResumePointDao {

    fun delete(resumePointEntity: ResumePointEntity)

    suspend fun deleteAll()

    fun deleteUploaded(resumePointEntityList: List<ResumePointEntity>)

    fun findAllPendingResumePoint(userId: Int): Flow<List<ResumePointEntity>>

    fun findAllUploadedResumePoint(userId: Int): Flow<List<ResumePointEntity>>

    fun findCurrentEpisode(userId: Int, episodeId: Int): Flow<List<ResumePointEntity>>

    fun findResumePointFromList(userId: Int, listEpisode: List<Int>): Flow<List<ResumePointEntity>>

    suspend fun insert(entity: ResumePointEntity)

    fun loadAllResumePoint(userId: Int): Flow<List<ResumePointEntity>>

    /**
     * The stored point of one episode for the user, as a ResumePoint; null when there is none or
     * no user.
     */
    fun getEpisodeResumePointEntity(episodeId: Int, userId: Int?): Flow<ResumePoint?> =
        if (userId == null) {
            flowOf(null)
        } else {
            findCurrentEpisode(userId, episodeId).map { it.firstOrNull()?.toResumePoint() }
        }
}
