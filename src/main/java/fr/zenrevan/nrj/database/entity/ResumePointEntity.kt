package fr.zenrevan.nrj.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A resume point kept on the device, one per episode. isPending marks a point not yet sent to the
 * server.
 */
@Entity(tableName = "resume_point_table")
data class ResumePointEntity(
    @PrimaryKey @ColumnInfo(name = "episode_id") val episodeId: Int,
    @ColumnInfo(name = "user_id") val userId: Int,
    @ColumnInfo(name = "resume_position_ms") val resumePositionMs: Long?,
    @ColumnInfo(name = "fully_played") val fullyPlayed: Boolean,
    @ColumnInfo(name = "duration_ms") val durationMs: Long?,
    @ColumnInfo(name = "last_played_date") val lastPlayedDate: Date?,
    @ColumnInfo(name = "is_pending") val isPending: Boolean,
)
