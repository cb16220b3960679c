/*
 * Draws one episode row of a lazy list as an EpisodeHorizontalCard. The lazy list calls the class
 * once per index. Each call reads player, resume-point, download, login and feature-flag state for
 * that episode and works out the play button, buffering, progress, duration and label values. It
 * then wires the card's callbacks to the player, download controller, resume repository and main
 * view model. Play and buffering state apply only when the player's current media id equals the
 * episode id.
 */
package app.library

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.buttons.PlayButtonState
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getEpisodeProgressStateLabel
import app.cast2.PlayerViewModel
import app.download.DownloadController
import app.main.MainViewModel
import app.podcast.ui.EpisodeHorizontalCard
import fr.zenrevan.nrjnetwork.model.Episode
import app.resume.ResumePointRepository
import app.theme.AppColors

/**
 * Implements the composable function type (LazyItemScope, Int) -> Unit, so an instance can be
 * passed wherever item content for a lazy list is expected. uiState is typed Any and is only
 * type-checked when the play action is built.
 */
class EpisodeItemContent(
    private val episodes: List<Episode>,
    private val playerViewModel: PlayerViewModel,
    private val resumePointRepository: ResumePointRepository,
    private val downloadController: DownloadController,
    private val mainViewModel: MainViewModel,
    private val isLoggedIn: State<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: Any
    ): @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie inside episodes; an out-of-range index throws
        // IndexOutOfBoundsException.
        val episode = episodes[index]
        val mediaId = playerViewModel.mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // Compares as strings. When the metadata has no media id, the result is null, which never
        // equals the id, so the row is not treated as current.
        val isThisCurrentPodcast = mediaId == episode.id.toString()
        // Combining with isThisCurrentPodcast means only the row whose episode is loaded in the
        // player shows Pause; every other row shows Play.
        val isPlaying = playerViewModel.isPlaying() && isThisCurrentPodcast
        val playerState = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play
        // The observed value is null before the first emission, and null fails the == true test,
        // so the row is not buffering until the player reports it.
        val isBuffering = playerViewModel.playerLoadingState.observeAsState().value == true && isThisCurrentPodcast
        val resumePoint = resumePointRepository.mergeResumePoint(episode)
        // Starts at null; where it is used, null falls back to 0.
        val downloadProgress = downloadController.downloadManager.getPodcastEpisodeProgress(episode.id)
            .observeAsState(initial = null)
        // Null feature flags disable the download button.
        val isDownloadEnabled =
            mainViewModel.featureFlags.value?.podcastDownloadEnabled ?: false
        // Reports not downloaded until the flow emits.
        val isDownloaded =
            downloadController.downloadManager.isEpisodeDownloaded(episode.id).collectAsState(false)
        val stateLabelColor =
            mainViewModel.stateLabelColorLive.observeAsState(initial = AppColors.stateLabel)

        val activity = LocalActivity.current
        val resumePointFlow = resumePointRepository.mergedResumePointEntity(episode)
            .collectAsState(initial = null)
        val episodeTitle = episode.name
        val podcastTitle = episode.podcast?.name ?: ""
        val image = episode.artworkImage?.let { it } ?: ""
        val stateLabelText = getEpisodeProgressStateLabel(
            episode,
            isLoggedIn.value,
            isPlaying,
            true,
            resumePoint,
            LocalContext.current
        )
        val stateLabelColorValue = stateLabelColor.value
        // While playing, the player's duration is used; otherwise the episode's stored durationMs
        // is passed through convertMsToS.
        val durationMs = if (isPlaying) playerViewModel.duration.value else convertMsToS(
            episode.durationMs.toDouble()
        )
        // getCurrentTimeMs receives both the live player position and the stored resume position
        // and chooses between them by playback and login state.
        val currentPositionS = convertMsToS(
            getCurrentTimeMs(
                isPlaying,
                isLoggedIn.value,
                playerViewModel.position.value,
                resumePoint?.resumePositionMs?.toDouble()
            )
        )
        // A missing resume entity counts as not fully played.
        val fullyPlayed = resumePointFlow.value?.fullyPlayed == true
        // downloadProgress example: downloaded and logged in gives 100. Downloaded but logged out
        // gives the live progress, or 0 if there is none yet.
        EpisodeHorizontalCard(
            image = image,
            title = episodeTitle,
            subTitle = podcastTitle,
            stateLabel = stateLabelText,
            stateLabelColor = stateLabelColorValue,
            fullyPlayed = fullyPlayed,
            playerState = playerState,
            isBuffering = isBuffering,
            isDownloadEnabled = isDownloadEnabled,
            downloadProgress = isDownloaded.value.let { if (it && isLoggedIn.value) 100 else downloadProgress.value ?: 0 },
            currentPositionS = currentPositionS,
            durationS = durationMs,
            actionOnLongTapItem = HideKeyboardAndShowSheetAction(
                    keyboardController,
                    mainViewModel,
                    episode,
                    0
                ),
            actionOnAddToPlayer = {
                resumePointRepository.toggleFullyPlayed(activity, episode, resumePointFlow.value)
            },
            // Kind 0 plays within the latest episodes, kind 3 within the episodes to resume.
            actionOnClickPlayButton = LibraryActions(playerViewModel, if (uiState is ExoPlayerPlaybackStateTranslator) 0 else 3, uiState, episode),
            actionOnDownload = { downloadController.onDownloadAction(activity, mainViewModel, episode, isLoggedIn.value, isDownloaded.value, downloadProgress.value ?: 0, playerViewModel) },
            actionOnClickItem = {
                keyboardController?.hide()
                mainViewModel.openEpisode(episode)
            }
        )
    }
}
