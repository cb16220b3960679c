/*
 * Picks one of three SELECTs over resume_point_table by kind and hands it to ResumePointListQuery
 * with the user id and no further arguments.
 */
package app.resume

import androidx.sqlite.SQLiteConnection
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * Reads a user's resume points: [kind] 0 all of them, 1 those already uploaded, 2 those pending.
 */
public class ResumePointQuery(
    private val userId: Int,
    private val kind: Int,
    private val dao: ResumePointDaoImpl,
) : (SQLiteConnection) -> List<ResumePointEntity> {
    override operator fun invoke(_connection: SQLiteConnection): List<ResumePointEntity> {
        // Any kind other than 1 or 2, including 0 or a negative value, reads all of the user's
        // rows.
        val _sql = when (kind) {
            1 -> "SELECT * FROM resume_point_table WHERE user_id = ? AND is_pending = 0"
            2 -> "SELECT * FROM resume_point_table WHERE user_id = ? AND is_pending = 1"
            else -> "SELECT * FROM resume_point_table WHERE user_id = ?"
        }
        return ResumePointListQuery(_sql, userId, emptyList(), dao).invoke(_connection)
    }
}
