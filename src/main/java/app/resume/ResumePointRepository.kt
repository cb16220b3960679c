package app.resume

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.getMergedResumePoint
import app.core.toResumePoint
import app.progress.EpisodeRepository
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ResumePoint
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date

/**
 * The episodes' resume points as the screens show them: the point the server sent with an episode
 * merged with the one kept on the device for the logged-in user (the more recent wins), and the
 * "listened" marks, saved on the device as pending for the upload. Marking asks a logged-out user
 * to log in first.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ResumePointRepository(
    private val episodeRepository: EpisodeRepository,
) : ViewModel() {

    private val userId = MutableStateFlow(DalnoNo.getUserId())

    /**
     * The device's points by episode id, with the user they were loaded for; null until first loaded.
     */
    private val localPoints: StateFlow<Pair<Any?, Map<Int, ResumePoint>>?> = userId
        .flatMapLatest { id ->
            (if (id == null) flowOf(emptyList()) else episodeRepository.resumePointDao.loadAllResumePoint(id))
                .map { list -> id to list.associate { it.episodeId to it.toResumePoint() } }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The episode's merged point now.
     */
    fun mergeResumePoint(episode: Episode): ResumePoint? {
        refreshUser()
        val id = userId.value
        val loaded = localPoints.value
        val points = if (loaded != null && loaded.first == id) loaded.second
            else if (id == null) emptyMap()
            else runBlocking { episodeRepository.resumePointDao.loadAllResumePoint(id).first() }
                .associate { it.episodeId to it.toResumePoint() }
        return getMergedResumePoint(points[episode.id], episode.resumePoint)
    }

    /**
     * The episode's merged point, again on each change on the device.
     */
    fun mergedResumePointEntity(item: Episode): Flow<ResumePoint?> {
        refreshUser()
        return localPoints.map { getMergedResumePoint(it?.second?.get(item.id), item.resumePoint) }
    }

    /**
     * The merged points of the episodes that have one, with the episodes carrying them; [episode],
     * when given, is the one a playlist of the list starts at.
     */
    fun mergeListResumePoint(episodes: List<Episode>, episode: Episode?): MergedResumePoints {
        val merged = episodes.map { Episode.buildFrom(it, mergeResumePoint(it)) }
        return MergedResumePoints(merged.mapNotNull { it.resumePoint }, merged)
    }

    /**
     * Whether there are episodes and each has a fully played point among [resumePoints].
     */
    fun hasAllFullyPlayed(episodes: List<Episode>, resumePoints: List<ResumePoint>): Boolean =
        episodes.isNotEmpty() && episodes.all { episode ->
            resumePoints.any { it.assetId == episode.id && it.fullyPlayed }
        }

    fun toggleFullyPlayed(activity: Activity?, episode: Episode, resumePoint: ResumePoint?) {
        toggleFullyPlayed(activity, episode, resumePoint?.fullyPlayed ?: false)
    }

    fun toggleFullyPlayed(activity: Activity?, episode: Episode, fullyPlayed: Boolean) {
        markAsPlayed(activity, episode, !fullyPlayed)
    }

    fun markAsPlayed(activity: Activity?, episode: Episode, played: Boolean) {
        if (DalnoNo.isLogged()) {
            setAsListened(episode, played)
        } else if (activity != null) {
            DalnoNo.handleLogin(activity)
        }
    }

    /**
     * A fully played point is reset to the start; any other is marked as listened.
     */
    fun handleResumeOrDelete(activity: Activity?, resumePoint: ResumePoint?, episode: Episode) {
        markAsPlayed(activity, episode, resumePoint?.fullyPlayed != true)
    }

    /**
     * Saves the episode as listened (or not), from its start, on the device for the upload.
     */
    fun setAsListened(episode: Episode, listened: Boolean) {
        refreshUser()
        viewModelScope.launch {
            episodeRepository.saveProgressLocally(
                episodeId = episode.id,
                durationMs = episode.durationMs.toLong(),
                resumePositionMs = 0L,
                fullyPlayed = listened,
                lastPlayedDate = Date(),
            )
        }
    }

    private fun refreshUser() {
        userId.value = DalnoNo.getUserId()
    }

    /**
     * The merged points of a list ([resumePoints], only the episodes that have one) and the list's
     * episodes carrying their merged point.
     */
    data class MergedResumePoints(
        val resumePoints: List<ResumePoint>,
        val episodes: List<Episode>,
    )
}
