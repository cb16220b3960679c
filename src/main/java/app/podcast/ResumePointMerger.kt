/*
 * Loads the stored resume points for all given episodes at once, for the given user. It returns
 * the list in the same order, with each matched episode rebuilt around a merged resume point.
 * Episodes with no stored entry are returned unchanged.
 */
package app.podcast

import app.core.getMergedResumePoint
import app.core.toResumePoint
import app.progress.EpisodeRepository
import fr.zenrevan.nrjnetwork.model.Episode
import kotlinx.coroutines.flow.first

/**
 * Merges stored resume points into the given episodes.
 */
class ResumePointMerger(
    private val progressStateManager: EpisodeRepository,
) {
    suspend operator fun invoke(
        episodes: List<Episode>,
        userId: Int?,
    ): List<Episode> {
        // Only the first emission of the flow is used, so later changes to stored progress are not
        // seen by this call.
        val rp = progressStateManager.getAllResumePointFromListEpisodeId(
            episodes.map { it.id },
            userId
        ).first()

        // If several stored entries share an episode id, find keeps only the first.
        return episodes.map { episode ->
            rp.find { r -> r.episodeId == episode.id }?.let { entity ->
                // Combine the episode's own resume point with the stored one
                val adjustedResumePoint =
                    getMergedResumePoint(episode.resumePoint, entity.toResumePoint())
                Episode.buildFrom(episode, adjustedResumePoint)
            } ?: episode
        }
    }
}
