/*
 * Runs the episode-list resume point query on a Room connection and maps each result row to a
 * ResumePointEntity. ResumePointDaoImpl builds the SQL with the matching placeholder count and
 * hands this object to createFlow, which invokes it for each emission. Within a single call the
 * statement is prepared, bound, stepped and closed.
 */
package app.resume

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * Reads the resume points of a user whose episode id is in [listEpisode].
 * [sql] must hold one placeholder for the user id followed by one per episode id.
 */
public class ResumePointListQuery(
    private val sql: String,
    private val userId: Int,
    private val listEpisode: List<Int>,
    private val dao: ResumePointDaoImpl,
) : (SQLiteConnection) -> List<ResumePointEntity> {
    override operator fun invoke(_connection: SQLiteConnection): List<ResumePointEntity> {
        val _stmt = _connection.prepare(sql)
        try {
            // The user id takes placeholder 1 and the episodes take 2 through size + 1. For userId
            // 7 and [4, 9], 7 goes to 1, 4 to 2 and 9 to 3.
            var _argIndex = 1
            _stmt.bindLong(_argIndex, userId.toLong())
            _argIndex = 2
            for (_item in listEpisode) {
                _stmt.bindLong(_argIndex, _item.toLong())
                _argIndex++
            }
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter, and a missing column throws.
            val _columnIndexOfEpisodeId = getColumnIndexOrThrow(_stmt, "episode_id")
            val _columnIndexOfUserId = getColumnIndexOrThrow(_stmt, "user_id")
            val _columnIndexOfResumePositionMs = getColumnIndexOrThrow(_stmt, "resume_position_ms")
            val _columnIndexOfFullyPlayed = getColumnIndexOrThrow(_stmt, "fully_played")
            val _columnIndexOfDurationMs = getColumnIndexOrThrow(_stmt, "duration_ms")
            val _columnIndexOfLastPlayedDate = getColumnIndexOrThrow(_stmt, "last_played_date")
            val _columnIndexOfIsPending = getColumnIndexOrThrow(_stmt, "is_pending")
            val _result = mutableListOf<ResumePointEntity>()
            while (_stmt.step()) {
                // Ids are read as Long and narrowed to Int to match the entity.
                val _tmpEpisodeId = _stmt.getLong(_columnIndexOfEpisodeId).toInt()
                val _tmpUserId = _stmt.getLong(_columnIndexOfUserId).toInt()
                // isNull is checked before getLong so that a NULL column stays null rather than
                // being read as a number.
                val _tmpResumePositionMs: Long? = if (_stmt.isNull(_columnIndexOfResumePositionMs)) {
                    null
                } else {
                    _stmt.getLong(_columnIndexOfResumePositionMs)
                }
                // Any nonzero value is true, which matches the 1 or 0 the insert adapter writes.
                val _tmpFullyPlayed = _stmt.getLong(_columnIndexOfFullyPlayed).toInt() != 0
                val _tmpDurationMs: Long? = if (_stmt.isNull(_columnIndexOfDurationMs)) {
                    null
                } else {
                    _stmt.getLong(_columnIndexOfDurationMs)
                }
                val _tmp: Long? = if (_stmt.isNull(_columnIndexOfLastPlayedDate)) {
                    null
                } else {
                    _stmt.getLong(_columnIndexOfLastPlayedDate)
                }
                // The stored Long, or null, goes back through the same converter the insert
                // adapter used.
                val _tmpLastPlayedDate = dao.__dateConverter.toDate(_tmp)
                val _tmpIsPending = _stmt.getLong(_columnIndexOfIsPending).toInt() != 0
                _result.add(
                    ResumePointEntity(
                        _tmpEpisodeId,
                        _tmpUserId,
                        _tmpResumePositionMs,
                        _tmpFullyPlayed,
                        _tmpDurationMs,
                        _tmpLastPlayedDate,
                        _tmpIsPending,
                    ),
                )
            }
            // If no rows match, the result is an empty list.
            return _result
        } finally {
            // Closes the statement both after a normal return and when binding or reading throws.
            _stmt.close()
        }
    }
}
