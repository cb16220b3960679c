/*
 * Deletes resume points by binding each entity's episode id into a DELETE keyed on episode_id, so
 * every row with that episode id is removed, whatever its user_id.
 */
package app.resume

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import fr.zenrevan.nrj.database.entity.ResumePointEntity

public class ResumePointDeleteAdapter : EntityDeleteOrUpdateAdapter<ResumePointEntity>() {

    protected override fun bind(statement: SQLiteStatement, entity: ResumePointEntity) {
        statement.bindLong(1, entity.episodeId.toLong())
    }

    protected override fun createQuery(): String =
        "DELETE FROM `resume_point_table` WHERE `episode_id` = ?"
}
