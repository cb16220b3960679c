package app.dratadex

import androidx.room.Dao
import fr.zenrevan.nrj.database.entity.DrataDexEntity
import kotlinx.coroutines.flow.Flow

/**
 * The listening history kept on the device, implemented by [DrataDexDaoImpl].
 */
@Dao
interface DrataDexDao {

    /** The history, newest first. */
    fun findAll(): Flow<List<DrataDexEntity>>

    /** Adds a radio to the history; a radio already in it keeps its row. */
    suspend fun insertIfAbsent(entity: DrataDexEntity)
}
