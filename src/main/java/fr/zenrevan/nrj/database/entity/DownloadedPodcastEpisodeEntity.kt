package fr.zenrevan.nrj.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import fr.zenrevan.nrjnetwork.model.Episode
import java.util.Date

/**
 * A podcast episode downloaded on the device (download_podcast_episode_table), keyed by episode id.
 */
@Entity(tableName = "download_podcast_episode_table")
data class DownloadedPodcastEpisodeEntity(
    @PrimaryKey @ColumnInfo(name = "id") val episodeId: Int,
    val podcastId: Int,
    @ColumnInfo(name = "download_date") val date: Date?,
    @Embedded(prefix = "episode") val episode: Episode
)
