/*
 * Writes a resume point with INSERT OR REPLACE and binds the entity's seven fields to the
 * placeholders in column order. A row that clashes on a unique or primary key is replaced instead
 * of making the insert fail.
 */
package app.resume

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * The dao reference is used only to reach the shared date converter.
 */
public class ResumePointInsertAdapter(
    public val dao: ResumePointDaoImpl,
) : EntityInsertAdapter<ResumePointEntity>() {

    override fun bind(statement: SQLiteStatement, entity: ResumePointEntity) {
        statement.bindLong(1, entity.episodeId.toLong())
        statement.bindLong(2, entity.userId.toLong())
        val _tmpResumePositionMs = entity.resumePositionMs
        // Nullable columns are bound as SQL NULL, so an absent position stays distinct from 0.
        if (_tmpResumePositionMs == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, _tmpResumePositionMs)
        }

        // Booleans are stored as 1 or 0, and ResumePointListQuery reads back any nonzero value as
        // true.
        statement.bindLong(4, if (entity.fullyPlayed) 1L else 0L)
        val _tmpDurationMs = entity.durationMs
        if (_tmpDurationMs == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpDurationMs)
        }

        // The converter turns the date into a Long or null, and a null becomes a NULL column.
        val _tmpLastPlayedDate = dao.__dateConverter.fromDate(entity.lastPlayedDate)
        if (_tmpLastPlayedDate == null) {
            statement.bindNull(6)
        } else {
            statement.bindLong(6, _tmpLastPlayedDate)
        }

        statement.bindLong(7, if (entity.isPending) 1L else 0L)
    }

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `resume_point_table` (`episode_id`,`user_id`,`resume_position_ms`,`fully_played`,`duration_ms`,`last_played_date`,`is_pending`) VALUES (?,?,?,?,?,?,?)"
}
