package fr.zenrevan.nrj.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import fr.zenrevan.nrjnetwork.model.WebRadio
import java.util.Date

/**
 * A web radio of the listening history (dratadex_table): the radio as it was listened to, and
 * when it entered the history.
 */
@Entity(tableName = "dratadex_table")
data class DrataDexEntity(
    @PrimaryKey @ColumnInfo(name = "radio_id") val radioId: Int,
    @ColumnInfo(name = "webradio") val webRadio: WebRadio,
    @ColumnInfo(name = "listened_date") val listenedDate: Date?
)
