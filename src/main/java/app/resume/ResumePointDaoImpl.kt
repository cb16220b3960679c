/*
 * Implements the resume point DAO on Room. Writes run through performBlocking or performSuspending
 * with a connection, and they pass row binding to the insert and delete adapters. Reads return
 * Flows built with createFlow, which rerun a query object whenever resume_point_table is
 * invalidated. The date converter lives on this instance, and the insert adapter and the query
 * objects reach it through the dao reference they are given, so they must be built with this DAO.
 */
package app.resume

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import app.converters.DateConverter
import fr.zenrevan.nrj.database.entity.ResumePointEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

public class ResumePointDaoImpl(
    __db: RoomDatabase,
) : ResumePointDao {

    /**
     * Internal so that the adapters and queries in this package can read it through their dao
     * reference.
     */
    internal val __dateConverter: DateConverter = DateConverter()

    private val __db: RoomDatabase

    private val __insertAdapterOfResumePointEntity: ResumePointInsertAdapter

    private val __deleteAdapterOfResumePointEntity: ResumePointDeleteAdapter

    init {
        this.__db = __db
        // __dateConverter is declared above the init block, so it is already set when the adapter
        // receives this.
        this.__insertAdapterOfResumePointEntity = ResumePointInsertAdapter(this)
        this.__deleteAdapterOfResumePointEntity = ResumePointDeleteAdapter()
    }

    public override fun delete(resumePointEntity: ResumePointEntity) {
        // The flags are read-only false and in-transaction true; the delete adapter matches rows
        // on episode_id alone.
        performBlocking(__db, false, true) { _connection ->
            __deleteAdapterOfResumePointEntity.handle(_connection, resumePointEntity)
        }
    }

    public override suspend fun deleteAll() {
        // No WHERE clause, so this clears the rows of every user, not only one.
        performSuspending(__db, false, true) { _connection ->
            val _stmt = _connection.prepare("DELETE FROM resume_point_table")
            try {
                // A single step runs the DELETE, and finally closes the statement even if the step
                // throws.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteUploaded(resumePointEntityList: List<ResumePointEntity>) {
        // The adapter runs one delete per entity inside this single transaction, so an empty list
        // deletes nothing.
        performBlocking(__db, false, true) { _connection ->
            __deleteAdapterOfResumePointEntity.handleMultiple(_connection, resumePointEntityList)
        }
    }

    public override fun findAllPendingResumePoint(userId: Int): Flow<List<ResumePointEntity>> {
        val _tableNames = arrayOf("resume_point_table")
        // The pending, uploaded and load-all reads share ResumePointQuery and differ only in the
        // second argument: 2, 1 and 0.
        return createFlow(__db, false, _tableNames, ResumePointQuery(userId, 2, this))
    }

    public override fun findAllUploadedResumePoint(userId: Int): Flow<List<ResumePointEntity>> {
        val _tableNames = arrayOf("resume_point_table")
        return createFlow(__db, false, _tableNames, ResumePointQuery(userId, 1, this))
    }

    override fun findCurrentEpisode(userId: Int, episodeId: Int): Flow<List<ResumePointEntity>> {
        val _tableNames = arrayOf("resume_point_table")
        return createFlow(__db, false, _tableNames, CurrentEpisodeQuery(userId, episodeId, this))
    }

    public override fun findResumePointFromList(
        userId: Int,
        listEpisode: List<Int>,
    ): Flow<List<ResumePointEntity>> {
        // The SQL is built on each call because the number of placeholders follows the list size.
        val _stringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM resume_point_table WHERE user_id = ? AND episode_id IN (")
        // Adds one comma-separated "?" per episode, so [4, 9, 12] gives "IN (?,?,?)", which
        // follows the user_id placeholder.
        appendPlaceholders(_stringBuilder, listEpisode.size)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _tableNames = arrayOf("resume_point_table")
        return createFlow(__db, false, _tableNames, ResumePointListQuery(_sql, userId, listEpisode, this))
    }

    public override suspend fun insert(entity: ResumePointEntity) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfResumePointEntity.insert(_connection, entity)
        }
    }

    public override fun loadAllResumePoint(userId: Int): Flow<List<ResumePointEntity>> {
        val _tableNames = arrayOf("resume_point_table")
        return createFlow(__db, false, _tableNames, ResumePointQuery(userId, 0, this))
    }

    public companion object {
        /**
         * Returns an empty list because DateConverter is created directly in this class rather
         * than supplied from outside.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
