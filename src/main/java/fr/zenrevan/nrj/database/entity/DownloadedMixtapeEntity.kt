package fr.zenrevan.nrj.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import fr.zenrevan.nrj.download.MixtapeMetadata
import fr.zenrevan.nrjnetwork.model.Mixtape
import java.util.Date

/**
 * A mixtape downloaded on the device (download_mixtape_table) with the metadata read from its
 * info.json.
 */
@Entity(tableName = "download_mixtape_table")
data class DownloadedMixtapeEntity(
    @PrimaryKey @ColumnInfo(name = "id") val mixtapeId: Int,
    @ColumnInfo(name = "download_date") val date: Date?,
    @Embedded(prefix = "mixTape") val mixtape: Mixtape,
    @ColumnInfo(name = "metadata") val metadataMixtape: MixtapeMetadata
)
