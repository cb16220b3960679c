/*
 * Bundles a podcast's detail, its episode list and that list's meta into one loaded value.
 */
package app.podcast

import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail

data class PodcastDetailResult(
    val podcastDetail: PodcastDetail,
    val episodes: List<Episode>,
    val meta: MetaEpisodeList,
)
