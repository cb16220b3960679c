/*
 * Renders a mixtape as a horizontal wall card and turns its taps into wall interactions. The
 * composable gets the download controller, the main and player view models and the auth session
 * from Koin. It derives the play button state by comparing the player's current media ID with this
 * mixtape, and reads download status and progress from the download manager. Card taps send
 * actions straight to the interaction handler, play taps go through playMixtape, and download taps
 * go through the main view model.
 */
package app.ui.actions

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.auth.AuthSession
import app.buttons.getMixtapePlayerButtonState
import app.cast2.PlayerViewModel
import app.core.getMixtapeInformationLabel
import app.download.DownloadController
import app.main.MainViewModel
import app.mixtape.ui.MixtapeHorizontalCard
import app.wall.render.InteractionHandler
import placeholder.placeholder
import fr.zenrevan.nrjnetwork.model.Mixtape
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Holds the mixtape shown, the list it belongs to and an optional analytics ID; the analytics ID
 * also decides which action playMixtape sends.
 */
data class WallCellMixtape(
    val item: Mixtape,
    val list: List<Mixtape>,
    val analyticId: String? = null,
) : WallCellEntry<Mixtape>() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, trackOpacity: Boolean) {
        // May be null; the download tap throws an Error when no activity is available, because
        // both the like call and the download start are given it.
        val activity = LocalActivity.current
        val downloadController = koinViewModel<DownloadController>()
        val mainViewModel = koinViewModel<MainViewModel>()
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val authSession: AuthSession = koinInject()
        // Starts as false, so the card never shows the mixtape as downloaded until the session
        // flow reports a logged-in user.
        val isLoggedIn by authSession.loggedFlow.observeAsState(false)

        val keyboardController = LocalSoftwareKeyboardController.current

        val mediaMetadata by playerViewModel.mediaMetadata

        val currentMixtapeId = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // The media ID is a string, so the numeric id is compared through toString: an id of 42
        // matches metadata "42". A missing media ID never matches.
        val isCurrentMixtape = currentMixtapeId == item.id.toString()
        val state = getMixtapePlayerButtonState(
            isCurrentMixtape = isCurrentMixtape,
            isPlaying = playerViewModel.isPlaying(),
        )

        // checks if mixtape is tied to current mixtape selected by user
        val isCurrentMixtapePlaying = mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == item.id.toString() && playerViewModel.isPlaying()

        // The download flag starts as false and the progress starts as null until the manager
        // emits; a null progress is passed on as 0.
        val isMixtapeDownloaded by downloadController.downloadManager.isMixtapeDownloaded(item.id).collectAsState(false)

        val progress by downloadController.downloadManager.getMixtapeProgress(item.id).observeAsState(null)

        // The download badge needs both a stored download and a logged-in user. A card tap hides
        // the keyboard and then opens the mixtape's dropdown action with the full list.
        MixtapeHorizontalCard(
            modifier = Modifier.placeholder(trackOpacity),
            imageUrl = item.artworkImage.orEmpty(),
            title = item.name,
            description = item.description.orEmpty(),
            information = getMixtapeInformationLabel(item, LocalContext.current),
            isDownloaded = isMixtapeDownloaded && isLoggedIn,
            downloadProgress = progress ?: 0,
            playerButtonState = state,
            onClick = {
                keyboardController?.hide()
                interactionHandler(
                    WallInteraction.Action(
                        DefaultDropdownAction.Mixtape(
                            mixtape = item,
                            list = list,
                            analyticId = analyticId,
                        ),
                    ),
                )
            },
            onPlayClick = {
                playMixtape(item, playerViewModel, isCurrentMixtapePlaying, isMixtapeDownloaded, interactionHandler)
            },
            onDownloadClick = {
                val currentActivity = activity ?: throw Error("Could not find activity activity")
                mainViewModel.likeMixtape(
                    mixtape = item,
                    context = currentActivity,
                    downloadState = isMixtapeDownloaded && isLoggedIn,
                    downloadManager = downloadController.downloadManager,
                    downloadProgress = progress ?: 0,
                    onDownload = {
                        downloadController.startMixtapeDownload(
                            mixtape = item,
                            activity = currentActivity,
                        )
                    },
                    onLike = {},
                )
            },
        )
    }

    /**
     * Always pops the current station and stops playback first. Pressing play on the mixtape that
     * is already playing therefore acts as a stop, and the method returns without sending
     * anything.
     */
    private fun playMixtape(
        mixtape: Mixtape,
        playerViewModel: PlayerViewModel,
        isPlaying: Boolean,
        isDownloaded: Boolean,
        interactionHandler: InteractionHandler,
    ) {
        playerViewModel.popStation()
        playerViewModel.stop()
        if (isPlaying) {
            return
        }
        // Otherwise sends a play request. With a null or empty analyticId it is a direct
        // Play.Mixtape action for this mixtape alone. If not, it is a carousel-item action that
        // carries analyticId as both the analytics ID and the cell position.
        interactionHandler(
            WallInteraction.Action(
                if (analyticId.isNullOrEmpty()) {
                    DefaultDropdownAction.Play.Mixtape(
                        item = mixtape,
                        list = listOf(item),
                        isDownloaded = isDownloaded,
                    )
                } else {
                    WallDropdownAction.MixtapeHorizontalCarouselItem(
                        item = item,
                        list = list,
                        analyticId = analyticId,
                        cellPosition = analyticId,
                    )
                },
            ),
        )
    }
}
