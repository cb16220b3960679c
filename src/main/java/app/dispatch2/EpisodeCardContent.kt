/*
 * Renders one episode as a horizontal search card, pulling player, download, resume-point, login
 * and feature-flag state from Koin-provided view models and combining it into the card's display
 * values. Playback state counts only when the player's current media id equals this episode's id.
 * Download progress shows as full once the episode is downloaded and the user is logged in. Each
 * card action is a function object built inside remember, so recomposition reuses it until one of
 * its keys changes. An 8 dp spacer follows every card.
 */
package app.dispatch2

import app.renderable.Renderable
import app.search.ui.SearchViewModel
import app.buttons.PlayButtonState
import app.core.convertMsToS
import app.core.getCurrentTimeMs
import app.core.getSearchEpisodeStateLabel
import app.download.DownloadController
import app.main.MainViewModel
import app.cast2.PlayerViewModel
import app.podcast.ui.EpisodeHorizontalCard
import app.wall.render.InteractionHandler
import app.auth.AuthSession
import app.theme.AppColors
import androidx.activity.compose.LocalActivity
import app.resume.ResumePointRepository
import placeholder.placeholder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.LiveData
import android.app.Activity
import fr.zenrevan.nrjnetwork.model.AppFeatureFlags
import fr.zenrevan.nrjnetwork.model.Episode
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The episode is handed to every action object as this@EpisodeCardContent, and the loading flag
 * only drives the placeholder modifier.
 */
class EpisodeCardContent(val episode: Episode) : Renderable() {
    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler, isLoading: Boolean,
    ) {
        val viewModel = koinViewModel<SearchViewModel>()
        val downloadViewModel = koinViewModel<DownloadController>()
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val resumePointRepository =
            koinViewModel<ResumePointRepository>()

        val adobeAuthManager = koinInject<AuthSession>()
        val loggedLiveData: LiveData<Boolean> = adobeAuthManager.loggedFlow
        // The first composition sees false until the LiveData delivers a value, so the logged-out
        // download percentage and position are used until then.
        val adobeLogged = loggedLiveData.observeAsState(initial = false)
        val mainViewModel: MainViewModel = koinViewModel()
        val controller = LocalSoftwareKeyboardController.current

        // The metadata is read once from its current value, not observed. A null media id never
        // equals the episode id, so no card counts as playing.
        val mediaId =
            playerViewModel.mediaMetadata.value.getString(
                "android.media.metadata.MEDIA_ID"
            )
        // The ids are compared as strings: an episode id of 42 matches only the metadata id "42".
        val isPlayingMedia: Boolean = mediaId == episode.id.toString()
        // Both conditions must hold, so while the player runs only this episode's card shows Pause
        // and every other card keeps Play.
        val isPlaying = playerViewModel.isPlaying() && isPlayingMedia
        val playIconState =
            if (isPlaying) app.buttons.PlayButtonState.Pause else app.buttons.PlayButtonState.Play
        val isBuffering by playerViewModel.playerLoadingState.observeAsState()
        // This is true only while the player buffers this episode, and a null buffering value
        // counts as not buffering. It is passed to the card as isPlayingMedia.
        val isLoadingPlayIcon = isBuffering == true && isPlayingMedia
        val resumePoint = resumePointRepository.mergeResumePoint(episode)
        val progress = downloadViewModel.downloadManager.getPodcastEpisodeProgress(episode.id)
            .observeAsState(initial = null)
        // A null flag set disables downloads, the same as a false flag.
        val featureFlags: AppFeatureFlags? = mainViewModel.featureFlags.value
        val downloadFlagEnabled: Boolean = featureFlags?.podcastDownloadEnabled == true
        val isDownloadedValue =
            downloadViewModel.downloadManager.isEpisodeDownloaded(episode.id).collectAsState(false)
        val interactiveColor by mainViewModel.accentColor.observeAsState(AppColors.Interactive)
        // LocalActivity can be null, so this cast throws unless the card is hosted in an Activity.
        val context = LocalActivity.current as Activity
        val resumePointFlow = resumePointRepository.mergedResumePointEntity(episode)
        val resumeStateValue = resumePointFlow.collectAsState(initial = null)

        Column {
            // The shown position comes from getCurrentTimeMs, given the playing flag, login state,
            // live player position and stored resume position, and is then converted to seconds.
            EpisodeHorizontalCard(
                modifier = Modifier.padding().placeholder(isLoading),
                imageUrl = episode.artworkImage ?: "",
                showname = episode.podcast?.name ?: "",
                title = episode.name,
                status = getSearchEpisodeStateLabel(episode, LocalContext.current),
                duration = episode.durationMs.convertMsToS(),
                iconColor = interactiveColor,
                tagFullyPlayed = resumeStateValue.value?.fullyPlayed ?: false,
                playIconState = playIconState,
                isPlayingMedia = isLoadingPlayIcon,
                isDownloadFlagEnabled = downloadFlagEnabled,
                downloadPercentage = if (isDownloadedValue.value && adobeLogged.value) {
                    // A downloaded episode with a logged-in user shows 100. Otherwise the live
                    // progress or 0 is shown, so a downloaded episode with a logged-out user and
                    // no progress shows 0.
                    100
                } else {
                    progress.value ?: 0
                },
                currentTimeSec = getCurrentTimeMs(
                    isPlaying,
                    adobeLogged.value,
                    playerViewModel.position.value,
                    resumePoint?.resumePositionMs
                ).convertMsToS(),
                popupMenuAction = remember(controller, viewModel, interactionHandler, this@EpisodeCardContent) {
                    // This action is rebuilt only when the keyboard controller, view model,
                    // handler or this card changes.
                    SearchSheetAction(controller, viewModel, interactionHandler,
                        this@EpisodeCardContent)
                },
                timeSpentAction = remember(
                    controller, viewModel, context, resumeStateValue, resumePointRepository,
                    this@EpisodeCardContent
                ) {
                    // The resume State holder is a key rather than its value, so a new resume
                    // emission does not recreate this action. The same class is built with a
                    // different argument list at the play action.
                    ClickActionLambda(controller, viewModel, context, resumeStateValue, resumePointRepository,
                        this@EpisodeCardContent, 0)
                },
                onPlayPauseAction = remember(
                    controller, this@EpisodeCardContent, resumePointRepository, playerViewModel, viewModel,
                    interactionHandler
                ) {
                    // This is keyed on the player view model and repository, so the play action
                    // survives playback and buffering changes that only alter values read above.
                    ClickActionLambda(controller, this@EpisodeCardContent, resumePointRepository, playerViewModel,
                        viewModel, interactionHandler)
                },
                downloadAction = remember(
                    controller, viewModel, context, downloadViewModel, mainViewModel, this@EpisodeCardContent,
                    adobeLogged, isDownloadedValue, progress, playerViewModel
                ) {
                    // The login, downloaded and progress State holders stay the same objects
                    // across recompositions, so the action is recreated only when a held object or
                    // view model changes, not when their values change.
                    EpisodeActionLambda(controller, viewModel, context, downloadViewModel, mainViewModel,
                        this@EpisodeCardContent, adobeLogged, isDownloadedValue, progress, playerViewModel)
                },
                episodeClickAction = remember(controller, viewModel, this@EpisodeCardContent, interactionHandler) {
                    // This is the same class as the popup action, but the episode and handler are
                    // passed in the opposite order, which selects a different constructor.
                    SearchSheetAction(controller, viewModel, this@EpisodeCardContent,
                        interactionHandler)
                },
            )
        }


        // The spacer sits outside the Column, so the 8 dp gap is emitted into the parent layout
        // after the card.
        Spacer(modifier = Modifier.size(8.dp))
    }
}
