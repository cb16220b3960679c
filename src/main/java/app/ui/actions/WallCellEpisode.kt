/*
 * Renders one wall cell for a podcast episode as a horizontal card. The display values come from
 * shared view models and repositories obtained through Koin: play and loading state, resume point,
 * download progress, login and brand. Each value is narrowed to this episode before it reaches the
 * card. Clicks send analytics through `InteractionHandler` and then hand off opening, playing or
 * the menu to it, while mark-as-played and download go to the repository and download controller.
 */
package app.ui.actions

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.auth.AuthSession
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import androidx.activity.compose.LocalActivity
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getEpisodeProgressStateLabel
import app.download.DownloadController
import app.wall.render.InteractionHandler
import app.main.MainViewModel
import app.podcast.ui.EpisodeHorizontalCard
import app.resume.ResumePointRepository
import app.theme.AppColors
import fr.zenrevan.nrjnetwork.model.Episode
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder

/**
 * `item` is the episode shown; `list` is passed with it when opening, playing or showing the menu,
 * and `analyticId` may be null.
 */
data class WallCellEpisode(val item: Episode, val list: List<Episode>, val analyticId: String? = null) : DefaultLambda() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        // These are resolved again on each composition, so state read from them is shared with
        // every other screen that uses them.
        val downloadViewModel: DownloadController = koinViewModel()
        val playerViewModel: PlayerViewModel = koinViewModel()
        val resumePointRepository: ResumePointRepository = koinViewModel()
        val authenticationRepository = koinInject<AuthSession>()
        val logged = authenticationRepository.loggedFlow.observeAsState(false)
        val mainViewModel: MainViewModel = koinViewModel()
        val brand = mainViewModel.currentBrand.observeAsState()
        val featureFlags = mainViewModel.featureFlags.value

        val keyboardController = LocalSoftwareKeyboardController.current

        // This episode counts as current only when the player's media ID string equals the episode
        // ID as text.
        val isCurrentEpisode = playerViewModel.mediaMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == item.id.toString()
        // Other cells stay in the Play state even while the player plays something else.
        val isPlaying = playerViewModel.isPlaying() && isCurrentEpisode
        val state = if (isPlaying) PlayButtonState.Pause else PlayButtonState.Play

        // An unset loading value counts as not loading.
        val loading = playerViewModel.playerLoadingState.observeAsState().value == true && isCurrentEpisode

        val resumePoint = resumePointRepository.mergeResumePoint(item)

        // Stays null until the flow emits, so the card shows as not yet listened in the meantime.
        val progress by resumePointRepository.mergedResumePointEntity(item = item).collectAsState(initial = null)

        val podcastProgress by downloadViewModel.downloadManager.getPodcastEpisodeProgress(item.id).observeAsState(initial = null)
        // A missing feature flag object turns downloading off.
        val isPodcastDownloadFeatureFlagEnabled = featureFlags?.podcastDownloadEnabled ?: false

        // A logged-in user with the file downloaded sees 100; otherwise the card shows the live
        // progress, or 0 when there is none.
        val isDownloaded by downloadViewModel.downloadManager.isEpisodeDownloaded(item.id).collectAsState(initial = false)

        val accentColor by mainViewModel.accentColor.observeAsState(initial = AppColors.DefaultAccent)

        val activity = LocalActivity.current

        // Position and duration come from the player while this episode plays; otherwise the
        // position comes from the resume point and the duration from the episode's own
        // milliseconds, converted to seconds. Mark-as-played passes true when the episode is not
        // yet fully played, so repeated taps toggle it.
        EpisodeHorizontalCard(
            modifier = Modifier.placeholder(isLoading),
            imageUrl = item.artworkImage.orEmpty(),
            showName = item.podcast?.name.orEmpty(),
            title = item.name,
            progressLabel = getEpisodeProgressStateLabel(item, logged.value, isPlaying, true, resumePoint, LocalContext.current),
            accentColor = accentColor,
            isAlreadyListened = progress?.fullyPlayed == true,
            playButtonState = state,
            isLoading = loading,
            canDownload = isPodcastDownloadFeatureFlagEnabled,
            downloadProgress = if (isDownloaded && logged.value) 100 else podcastProgress ?: 0,
            currentPosition = convertMsToS(getCurrentTimeMs(isPlaying, logged.value, playerViewModel.position.value, resumePoint?.resumePositionMs?.toDouble())),
            totalDuration = if (isPlaying) playerViewModel.duration.value else convertMsToS(item.durationMs.toDouble()),
            onClick = {
                keyboardController?.hide()
                interactionHandler.sendEvent(brand.value?.analyticId, analyticId)
                interactionHandler.openEpisode(item, list)
            },
            onClickMarkAsPlayed = {
                resumePointRepository.markAsPlayed(activity, item, progress?.fullyPlayed != true)
            },
            onClickPlayButton = {
                interactionHandler.sendEvent(brand.value?.analyticId, analyticId)
                with(playerViewModel) {
                    // Passes the current playing state so the event can tell a pause tap from a
                    // play tap.
                    sendEventActionPlay(item, "wall", isPlaying)
                }
                interactionHandler.play(item, list)
            },
            onClickDownloadButton = {
                activity?.let { downloadViewModel.handleDownloadEpisodeClick(it, mainViewModel, item, logged.value, isDownloaded, podcastProgress ?: 0, true, playerViewModel.isEpisodePodcastInPlayingQueue(item.id)) }
            },
            onClickMore = {
                interactionHandler.sendEvent(brand.value?.analyticId, analyticId)
                interactionHandler.openEpisodeMenu(item, list)
            }
        )
    }
}
