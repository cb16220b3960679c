package app.resume

import androidx.sqlite.SQLiteConnection
import fr.zenrevan.nrj.database.entity.ResumePointEntity

/**
 * Reads the resume point of one episode for a user (a list of at most one row).
 */
public class CurrentEpisodeQuery(
    private val userId: Int,
    private val episodeId: Int,
    private val dao: ResumePointDaoImpl,
) : (SQLiteConnection) -> List<ResumePointEntity> {
    override operator fun invoke(_connection: SQLiteConnection): List<ResumePointEntity> =
        ResumePointListQuery(
            "SELECT * FROM resume_point_table WHERE user_id = ? AND episode_id = ?",
            userId,
            listOf(episodeId),
            dao,
        ).invoke(_connection)
}
