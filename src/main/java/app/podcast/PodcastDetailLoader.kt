/*
 * Fetches the podcast detail, then its episodes, both for the same id. It stops at the first
 * failure and returns that error in a new Failure. When both calls succeed, their values are
 * combined into one PodcastDetailResult.
 */
package app.podcast

import app.podcast.data.ArticleRepository
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.ApiValueResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail

/**
 * Loads a podcast's details together with its episodes.
 */
class PodcastDetailLoader(
    private val podcastRepository: ArticleRepository,
) {
    suspend operator fun invoke(
        id: Int,
    ): AkamaiResult<PodcastDetailResult> {
        val podcastDetail = podcastRepository.getPodcastById(id)

        if (podcastDetail is Failure) {
            return Failure(podcastDetail.error)
        }

        // This is reached only when the detail call did not fail, so a failed detail means the
        // episodes are never requested.
        val episodes = podcastRepository.getEpisodesByPodcastId(id)

        if (episodes is Failure) {
            return Failure(episodes.error)
        }

        // Both casts rely on each result being either a Failure or an ApiValueResult. The episode
        // pair is split: its first element becomes the list and its second the meta.
        return ApiValueResult(
            PodcastDetailResult(
                podcastDetail = (podcastDetail as ApiValueResult<PodcastDetail>).value,
                episodes = (episodes as ApiValueResult<Pair<List<Episode>, MetaEpisodeList>>).value.first,
                meta = episodes.value.second
            )
        )
    }
}
