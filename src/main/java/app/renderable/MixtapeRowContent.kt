/*
 * Renders one mixtape as a horizontal card inside a caller's column, reading playback, download
 * and progress state on each composition. The media id in the player metadata is compared with the
 * mixtape id to pick the button state and to tell whether this mixtape is current. The download
 * controller supplies a downloaded flow and a progress LiveData, which feed both the card's
 * display values and its three remembered click callbacks. The class keeps no state of its own, so
 * every changing input comes from the constructor or from Compose state read during invoke.
 */
package app.renderable

import android.app.Activity
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import fr.zenrevan.nrjnetwork.model.Mixtape
import placeholder.placeholder
import app.alarm2.MixtapeActionLambda
import app.buttons.getMixtapePlayerButtonState
import app.cast2.PlayerViewModel
import app.core.getMixtapeInformationLabel
import app.download.DownloadController
import app.invalidation.BoundAction
import app.main.MainViewModel
import app.ui.actions.DispatchLambda
import app.wall.render.InteractionHandler
import app.mixtape.ui.MixtapeHorizontalCard

/**
 * A composable with a ColumnScope receiver, invoked once per mixtape row. All dependencies are
 * fixed at construction and shared by every row it renders; [navigation] is the mixtape row whose
 * list the play button queues.
 */
class MixtapeRowContent(
    private val radioPlayerViewModel : PlayerViewModel,
    private val mixtapeRepository: DownloadController,
    private val showPlaceholder : Boolean,
    private val isPlayingState: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController,
    private val interactionHandler: InteractionHandler,
    private val navigation: RenderableMixtapeRow,
    private val activity : Activity,
    private val liveRadioViewModel : MainViewModel
) {

    /**
     * Called for each row with the column receiver, so the card can use ColumnScope modifiers; it
     * recomposes when any state it reads changes.
     */
    @Composable
    operator fun invoke(receiver: ColumnScope, mixtape: Mixtape) {

        // The whole media id string must equal the mixtape id, so an id with any extra text, or a
        // missing (null) id, gives false.
        val buttonState = getMixtapePlayerButtonState(
            (radioPlayerViewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mixtape.id.toString()),
            radioPlayerViewModel.isPlaying()
        )

        val isCurrent = (radioPlayerViewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mixtape.id.toString())
        // Reads false until the flow first emits.
        val isDownloaded = mixtapeRepository.downloadManager.isMixtapeDownloaded(mixtape.id).collectAsState(initial = false)
        // Holds null until the LiveData emits, and the card then gets 0 through the elvis
        // fallback.
        val progress = mixtapeRepository.downloadManager.getMixtapeProgress(mixtape.id).observeAsState(null)
        // weight(1f) below is only available in ColumnScope, so the card is built inside this
        // receiver.
        with (receiver) {
            // The card shows downloaded only when the download flow reports true and
            // isPlayingState is also true; missing artwork or description become empty strings.
            MixtapeHorizontalCard(
                imageUrl = mixtape.artworkImage ?: "",
                title = mixtape.name,
                description = mixtape.description?:"",
                information = getMixtapeInformationLabel(mixtape, LocalContext.current),
                modifier = Modifier
                    .placeholder(showPlaceholder)
                    .weight(1f),
                isDownloaded = (isDownloaded.value && isPlayingState.value),
                downloadProgress = progress.value?:0,
                onClick = remember(keyboardController, interactionHandler, mixtape) {
                    BoundAction(keyboardController, 28, interactionHandler, mixtape)
                },
                onPlayClick = remember(isDownloaded, radioPlayerViewModel, isCurrent, interactionHandler, mixtape, navigation) {
                    // Rebuilt whenever isCurrent flips, so the callback sees whether this mixtape
                    // is the loaded one; isDownloaded is passed as its State holder, not as a
                    // snapshot value.
                    MixtapeActionLambda(isDownloaded, radioPlayerViewModel, isCurrent, interactionHandler, mixtape, navigation)
                },
                onDownloadClick = remember(activity, mixtapeRepository, liveRadioViewModel, mixtape, isPlayingState, isDownloaded, progress) {
                    // Keyed on the State holders themselves, which keep their identity across
                    // recompositions, so a progress or download change alone does not rebuild this
                    // callback.
                    DispatchLambda(activity, mixtapeRepository, liveRadioViewModel, mixtape, isPlayingState, isDownloaded, progress, 2)
                },
                playerButtonState = buttonState
            )
        }
    }
}
