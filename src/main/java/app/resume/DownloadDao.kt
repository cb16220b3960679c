/*
 * Declares the Room queries over downloaded podcast episodes and mixtapes: flows of ids, lists and
 * single rows, plus inserts and deletes by id.
 */
package app.resume

import androidx.room.Dao
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import kotlinx.coroutines.flow.Flow

/**
 * The downloaded episodes and mixtapes kept on the device, implemented by [DownloadDaoImpl].
 */
@Dao
interface DownloadDao {

    val listDownloadedEpisodeId: Flow<List<Int>>

    val listPodcastIdWithDownloadedEpisode: Flow<List<Int>>

    fun findDownloadedEpisodes(): Flow<List<DownloadedPodcastEpisodeEntity>>

    fun findDownloadedEpisodesById(id: Int): Flow<DownloadedPodcastEpisodeEntity?>

    /**
     * The list is empty when the podcast has no downloaded episode.
     */
    fun findDownloadedEpisodesByPodcastId(podcastId: Int): Flow<List<DownloadedPodcastEpisodeEntity?>>

    fun findDownloadedMixtapes(): Flow<List<DownloadedMixtapeEntity>>

    fun findDownloadedMixtapeById(id: Int): Flow<DownloadedMixtapeEntity?>

    suspend fun insertDownloadedEpisode(entity: DownloadedPodcastEpisodeEntity)

    suspend fun insertDownloadedMixtape(entity: DownloadedMixtapeEntity)

    /**
     * Unlike the other writes this one is not suspending, so it blocks its caller until the delete
     * is done.
     */
    fun deleteDownloadedEpisodeById(id: Int)

    suspend fun deleteDownloadedMixtapeById(id: Int)
}
