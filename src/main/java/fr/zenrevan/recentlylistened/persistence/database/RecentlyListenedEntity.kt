package fr.zenrevan.recentlylistened.persistence.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A web radio listened to on this device and when it was last played; one row per radio.
 */
@Entity(tableName = "recently_listened_table")
data class RecentlyListenedEntity(
    @PrimaryKey @ColumnInfo(name = "radio_id") val radioId: String,
    @ColumnInfo(name = "last_played_date") val lastPlayedDate: Date?,
)
