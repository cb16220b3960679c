/*
 * Builds the action sheet for one episode as a Compose column. It takes view models and the auth
 * session from Koin and turns their LiveData and flows into Compose state. It then shows a header,
 * an optional description, rows for like, download, played state, show, remove and share, and a
 * play/pause button. Each row's click passes the current state values to the matching controller
 * or view model. The like status is refreshed once when the sheet enters composition. The heart
 * and download rows only show as set while the user is logged in.
 */
package ui.actionsheet

import actions.ActionHeartItem
import actions.ActionItem
import actions.BrandedActionItem
import actions.DownloadActionItem
import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Episode
import app.alarm.Navigator
import app.auth.AuthSession
import app.core.ShareHelper
import utils.MainLabels
import app.main.MainViewModel
import app.download.DownloadController
import podcast.PodcastStatusUpdater
import app.cast2.PlayerViewModel
import app.buttons.IconPrimaryButton
import app.theme.AppColors
import app.theme.AppDefaults
import app.theme.AppTypography
import app.resume.ResumePointRepository
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * hideRemoveAction hides the remove row. navigator may be null and is passed unchanged to the show
 * and remove actions.
 */
@Composable
fun EpisodeActionBottomSheet(
    episode: Episode,
    hideRemoveAction: Boolean,
    navigator: Navigator? = null,
) {
    val backgroundColor = AppColors.backgroundColor
    Column(modifier = Modifier.background(backgroundColor)) {
        val mainViewModel = koinViewModel<MainViewModel>()
        val downloadController = koinViewModel<DownloadController>()
        val podcastStatusUpdater = koinViewModel<PodcastStatusUpdater>()
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val authSession = koinInject<AuthSession>()
        val resumePointRepository = koinViewModel<ResumePointRepository>()
        val context = LocalContext.current

        // state starts as AppDefaults.playerState and is only read by the share action.
        val state = mainViewModel.currentBrand.observeAsState(AppDefaults.playerState)
        // Download state reads as not downloaded and progress 0 until the download manager's first
        // emission.
        val isDownloaded = downloadController.downloadManager.isEpisodeDownloaded(episode.id).collectAsState(initial = false)
        val currentEpisodeDownloadProgress = downloadController.downloadManager.getPodcastEpisodeProgress(episode.id).observeAsState(initial = 0)
        val flags = mainViewModel.featureFlags.observeAsState()

        // The key is a constant, so the refresh runs once each time the sheet enters composition,
        // not on every recomposition.
        LaunchedEffect(true) {
            podcastStatusUpdater.refresh(authSession)
        }

        val podcastStatus = podcastStatusUpdater.podcastStatusFlow.collectAsState()
        val activity = LocalActivity.current
        val logged = authSession.loggedFlow.observeAsState(initial = false)
        val resumePointEntity =
            resumePointRepository.mergedResumePointEntity(episode).collectAsState(null)
        // The player's media ID string is compared with the episode id as text, so an id of 42
        // matches "42". The metadata value is read directly at each composition.
        val isEpisodeForPlayer = playerViewModel.mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == episode.id.toString()
        val isPlaying = playerViewModel.isPlaying()

        // The heart is filled only when the status says liked and the user is logged in. It is
        // recomputed when either observed value changes.
        val heartState = remember {
            derivedStateOf {
                podcastStatusUpdater.isLiked(podcastStatus.value, episode) && logged.value
            }
        }

        EpisodeHeaderBottomSheet(episode.artworkImage.orEmpty(), episode.name)

        // Only a null or empty description is skipped. Text that is only whitespace is still
        // shown, capped at ten lines.
        episode.description.let {
            if (it.isNullOrEmpty().not()) {
                Text(
                    episode.description.orEmpty(),
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 0.dp,
                        bottom = 16.dp,
                    ),
                    style = AppTypography.body,
                    color = AppColors.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 10,
                )
            }
        }

        // The current heart value is passed so that toggleLike knows whether to like or unlike.
        ActionHeartItem(episode, heartState.value) {
            podcastStatusUpdater.toggleLike(activity, episode, heartState.value)
        }

        // flags is null until its first emission, so the download row is hidden until then and
        // also whenever podcastDownloadEnabled is false.
        flags.value?.let {
            if(it.podcastDownloadEnabled) {
                // The click passes the login, downloaded and progress values read at click time,
                // so the controller can decide between starting, stopping or other handling.
                DownloadActionItem(
                    isDownloaded = isDownloaded.value && logged.value,
                    progress = currentEpisodeDownloadProgress.value,
                    doneTextId = R.string.episode_bottom_sheet_action_download_done,
                    downloadTextId = R.string.episode_bottom_sheet_action_download,
                    progressTextId = R.string.episode_bottom_sheet_action_download_progress,
                    action = {
                        downloadController.onDownloadAction(
                            activity,
                            mainViewModel,
                            episode,
                            logged.value,
                            isDownloaded.value,
                            currentEpisodeDownloadProgress.value,
                            playerViewModel,
                        )
                    },
                )
            }
        }

        // The replay label is used only when fullyPlayed is true. A missing resume point, as
        // before it loads, gives the play label.
        val resumeLabelId = if(resumePointEntity.value?.fullyPlayed == true) {
            stringResource(R.string.custom_audio_player_replay)
        } else {
            stringResource(R.string.episode_bottom_sheet_action_play)
        }

        // The row's enabled flag follows fullyPlayed. The toggle gets the current entity, which
        // may still be null.
        BrandedActionItem(
            enabled = resumePointEntity.value?.fullyPlayed == true,
            actionPlayResId = R.drawable.ic_play_bold,
            actionPauseResId = R.drawable.ic_pause,
            actionLabel = resumeLabelId,
            action = {
                resumePointRepository.toggleFullyPlayed(activity, episode, resumePointEntity.value)
            },
        )

        // This row appears only when both the podcast and its radio show are non-null.
        episode.podcast?.radioShow?.let {
            ActionItem(
                label = stringResource(R.string.episode_bottom_sheet_action_show),
                icon = R.drawable.ic_program,
                onClick = {
                    mainViewModel.openRadioShow(navigator, it, playerViewModel)
                },
            )
        }

        if(hideRemoveAction.not()) {
            ActionItem(
                icon = R.drawable.ic_delete,
                label = stringResource(R.string.episode_bottom_sheet_action_remove),
                onClick = {
                    mainViewModel.removeEpisode(navigator, episode, playerViewModel)
                },
            )
        }

        // This row appears only when ShareHelper.canShare allows the episode. The brand state is
        // passed along with the context.
        if(ShareHelper.canShare(episode)) {
            ActionItem(
                icon = R.drawable.ic_share,
                label = stringResource(R.string.episode_bottom_sheet_action_share),
                onClick = {
                    mainViewModel.shareEpisode(context, state.value, episode)
                },
            )
        }

        Spacer(
            modifier = Modifier.height(24.dp),
        )

        // The label depends on whether this episode is the one loaded and playing. It also depends
        // on the saved resume position, which is null when no resume point exists.
        IconPrimaryButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            buttonLabel = MainLabels.getLabelEpisodeBottomSheetButton(
                    isPlaying,
                    isEpisodeForPlayer,
                    LocalContext.current,
                    resumePointEntity.value?.resumePositionMs,
                    stringResource(R.string.now_playing_play),
                ),
            iconId = if(isEpisodeForPlayer && isPlaying) R.drawable.ic_action_pause else R.drawable.ic_action_play,
            onClick = {
                if (isEpisodeForPlayer) playerViewModel.playPause() else playerViewModel.playEpisode(episode)
            },
        )

        // This bottom spacer repeats the column's background color and adds 30dp of space below
        // the button.
        Spacer(
            modifier = Modifier
                .background(color = backgroundColor)
                .height(30.dp)
        )
    }
}
