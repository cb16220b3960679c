/*
 * Draws one row of the downloaded-episodes list as a horizontal episode card, combining the stored
 * entity with live player, download and resume-point state. Each composition compares the player's
 * current media id with this entity to decide whether this row is the one playing. That flag
 * drives the play or pause icon, the buffering spinner, the shown position and the duration. Taps
 * go to the player, the download controller, the resume-point repository or the main view model,
 * and playback starts through OfflinePlaybackAction with uiState.
 */
package app.library

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getEpisodeProgressStateLabel
import app.download.DownloadController
import app.main.MainViewModel
import app.podcast.ui.EpisodeHorizontalCard
import app.resume.ResumePointRepository
import app.theme.AppColors
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity

/**
 * Renders the downloaded episode at index in episodes, as EpisodeItemContent renders an episode
 * of the library; its play button plays it within the downloads listed in uiState.
 */
class OfflineEpisodeItemContent(
    private val episodes: List<DownloadedPodcastEpisodeEntity>,
    private val playerViewModel: PlayerViewModel,
    private val resumePointRepository: ResumePointRepository,
    private val downloadController: DownloadController,
    private val mainViewModel: MainViewModel,
    private val isLoggedIn: State<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: OfflineEpisodesSearch
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // episodes[index] throws for an index outside the list, so the lazy list's item count has
        // to match episodes.size.
        val entity = episodes[index]
        val episode = entity.episode
        val mediaId = playerViewModel.mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // The media id is a string, so the numeric episodeId is compared in string form: id 42
        // matches only the media id "42".
        val isThisCurrentPodcast = mediaId == entity.episodeId.toString()
        val isPlaying = playerViewModel.isPlaying() && isThisCurrentPodcast
        // A null or false loading state counts as not buffering, and another episode's buffering
        // never shows on this row.
        val isBuffering = playerViewModel.playerLoadingState.observeAsState().value == true && isThisCurrentPodcast
        val resumePoint = resumePointRepository.mergeResumePoint(episode)
        // Progress is null until the download manager emits, and null is shown as 0. A downloaded
        // episode seen while logged in is shown at 100, whatever the progress value says.
        val downloadProgress = downloadController.downloadManager.getPodcastEpisodeProgress(entity.episodeId)
            .observeAsState(initial = null)
        val isDownloaded =
            downloadController.downloadManager.isEpisodeDownloaded(entity.episodeId).collectAsState(false)
        val stateLabelColor = mainViewModel.stateLabelColorLive.observeAsState(initial = AppColors.stateLabel)
        val activity = LocalActivity.current
        // fullyPlayed reads false until this flow emits, and the add-to-player action passes the
        // same possibly null value to toggleFullyPlayed.
        val resumePointFlow = resumePointRepository.mergedResumePointEntity(episode).collectAsState(initial = null)
        // While this episode plays, the duration comes from the player; otherwise it is the stored
        // durationMs converted to seconds. The position is the millisecond value chosen by
        // getCurrentTimeMs, converted the same way. Until feature flags are loaded, download stays
        // disabled.
        EpisodeHorizontalCard(
            image = episode.artworkImage ?: "",
            title = episode.name,
            subTitle = episode.podcast?.name ?: "",
            stateLabel = getEpisodeProgressStateLabel(episode, isLoggedIn.value, isPlaying, true, resumePoint, LocalContext.current),
            stateLabelColor = stateLabelColor.value,
            fullyPlayed = resumePointFlow.value?.fullyPlayed == true,
            playerState = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play,
            isBuffering = isBuffering,
            isDownloadEnabled = mainViewModel.featureFlags.value?.podcastDownloadEnabled ?: false,
            downloadProgress = if (isDownloaded.value && isLoggedIn.value) 100 else downloadProgress.value ?: 0,
            currentPositionS = convertMsToS(
                getCurrentTimeMs(isPlaying, isLoggedIn.value, playerViewModel.position.value, resumePoint?.resumePositionMs?.toDouble())
            ),
            durationS = if (isPlaying) playerViewModel.duration.value else convertMsToS(episode.durationMs.toDouble()),
            actionOnLongTapItem = LibraryActions(keyboardController, 1, mainViewModel, entity),
            actionOnAddToPlayer = { resumePointRepository.toggleFullyPlayed(activity, episode, resumePointFlow.value) },
            actionOnClickPlayButton = {
                if (isPlaying) playerViewModel.pause()
                else OfflinePlaybackAction(playerViewModel, entity, false, uiState, 0).invoke()
            },
            actionOnDownload = { downloadController.onDownloadAction(activity, mainViewModel, episode, isLoggedIn.value, isDownloaded.value, downloadProgress.value ?: 0, playerViewModel) },
            actionOnClickItem = {
                keyboardController?.hide()
                mainViewModel.openEpisode(episode)
            }
        )
    }
}
