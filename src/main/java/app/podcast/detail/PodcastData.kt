/*
 * Bundles a podcast's detail, its episode list and the list's meta into one loaded result.
 */
package app.podcast.detail

import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail

data class PodcastData(
    val podcastDetail: PodcastDetail,
    val episodes: kotlin.collections.List<Episode>,
    val meta: MetaEpisodeList,
)
