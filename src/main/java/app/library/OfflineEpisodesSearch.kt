/*
 * Holds the offline episode query, a searching flag and the downloaded episode entities to list.
 */
package app.library

import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity

data class OfflineEpisodesSearch (
    val search: String?,
    val searching: Boolean,
    val episodes: List<DownloadedPodcastEpisodeEntity>
)
