/*
 * Records a finished episode download. It stores the download row, then seeds the local progress
 * store from the merged network and stored resume points, and finally tells the episode download
 * provider it is done. The steps run in order within one suspend call, so an exception in an
 * earlier step leaves the later ones undone.
 */
package app.download

import timber.log.Timber
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrjnetwork.model.Episode
import app.core.getMergedResumePoint
import kotlinx.coroutines.flow.firstOrNull
import java.util.Date

internal class InsertEpisodeAction(
    private val episode: Episode,
    val downloadManager: DownloadManager
) {
    suspend operator fun invoke() {
        Timber.tag("DOWNLOAD").d("insertDownloadedEpisode: ${episode.id}")

        val insertDownloadedEpisode = DownloadedPodcastEpisodeEntity(
            episodeId = episode.id,
            podcastId = episode.podcastRef.id,
            date = Date(),
            episode = episode
        )

        downloadManager.repository.insertDownloadedEpisode(insertDownloadedEpisode)

        val episodeId = episode.id
        // firstOrNull suspends until the user's stored resume point emits once, or yields null if
        // the flow ends empty.
        val userId = downloadManager.userId.value
        val resumePointEntity =
            downloadManager.progressStateManager.resumePointDao.getEpisodeResumePointEntity(
                episodeId = episodeId,
                userId = userId
            ).firstOrNull()

        val mergedResumePoint =
            getMergedResumePoint(episode.resumePoint, resumePointEntity)

        downloadManager.progressStateManager.saveProgressLocally(
            episodeId = episode.id,
            durationMs = mergedResumePoint?.deviceDurationMs,
            resumePositionMs = mergedResumePoint?.let {
                if (mergedResumePoint.fullyPlayed) {
                    0L
                } else {
                    mergedResumePoint.resumePositionMs
                }
            }
                ?: 0L,
            fullyPlayed = mergedResumePoint?.fullyPlayed
                ?: false,
            lastPlayedDate = mergedResumePoint?.lastPlayedDate
                ?: Date()
        )
        downloadManager.episodeDownloadProvider.onEpisodeDownloadCompleted()
    }
}
