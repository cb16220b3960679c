/*
 * Renders one highlighted web radio as a card whose play button follows the shared player state.
 * On each composition it gets the player view model, the main view model and the remote config
 * from Koin, then compares the playing media id with this radio's id. That match sets whether the
 * button shows stop or play and whether it is enabled. The four card callbacks go to
 * WallCellAction together with the current brand filters and this renderable.
 */
package app.renderable

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.WebViewAuth
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import app.wall.render.InteractionHandler
import webradio.WebradioHighlightCard
import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.main.MainViewModel
import app.cast2.PlayerViewModel
import app.ui.actions.WallCellAction
import placeholder.placeholder

/**
 * A highlighted web radio
 *
 * @param webradio the web radio to highlight
 * @param buttonTitle the title of the button, only shown when a button url is set
 * @param analyticId the id of the analytic tag
 */
data class RenderableSectionWebRadioHighlight(
    val title: String?,
    val caption: String?,
    val description: String?,
    val buttonTitle: String?,
    val buttonUrl: String?,
    val webViewAuth: WebViewAuth?,
    val webradio: WebRadio,
    val analyticId: String?
) : Renderable() {

    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler,
        placeholderEnabled: Boolean
    ) {
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val viewModel = koinViewModel<MainViewModel>()
        val remoteConfigManager = koinInject<RemoteConfigManager>()

        // The state holds the LiveData's current value, which may be null, and that value is
        // passed to every callback.
        val filters by viewModel.currentBrand.observeAsState()
        // The non-null assertion below means the current metadata must carry a media id, or
        // composition throws.
        val currentId = playerViewModel.currentMetadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // The media id may carry extra comma separated parts after the radio id
        val currentRadioId = currentId!!.split(",")[0]

        val myRadioId = webradio.id.toString()
        // For example, a media id of "42,extra" becomes "42", which equals the id 42 of this radio
        // as text, so this card is the displayed radio.
        val isDisplayedRadio = currentRadioId == myRadioId

        // Stop is shown only when the player is playing this card's radio; while another radio
        // plays, this card still shows play.
        val isStateStopButton =
            playerViewModel.isPlaying() && isDisplayedRadio

        val buttonState = if (isStateStopButton) PlayButtonState.Stop else PlayButtonState.Play

        // A null or not yet emitted enabled flag counts as disabled for the current radio. Cards
        // for radios other than the current one are always enabled.
        val buttonIsEnabled =
            (playerViewModel.playButtonEnabled.observeAsState().value == true) || !isDisplayedRadio

        // The remote config string decides where the play button sits on the card.
        val buttonPosition = BadgePosition.fromString(remoteConfigManager.getPlayButtonPosition())
        // Composition locals can only be read during composition, so the context and the keyboard
        // controller are captured here for the click callbacks.
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        // The button title is dropped when no button url is set, and onPrimary also gets
        // isDisplayedRadio so it knows whether the tapped radio is the current one.
        WebradioHighlightCard(
            title = title.orEmpty(),
            subtitle = description ?: "",
            image = webradio.artworkImage ?: "",
            modifier = Modifier
                .placeholder(placeholderEnabled)
                .fillMaxWidth(),
            caption = caption,
            buttonTitle = if (buttonUrl != null) buttonTitle else null,
            buttonState = buttonState,
            buttonEnable = buttonIsEnabled,
            buttonPosition = buttonPosition,
            onPrimary = {
                WallCellAction.onPrimary(
                    interactionHandler,
                    filters,
                    this,
                    playerViewModel,
                    isDisplayedRadio,
                )
            },
            onSecondary = {
                WallCellAction.onSecondary(
                    keyboardController,
                    interactionHandler,
                    filters,
                    this
                )
            },
            onTertiary = {
                WallCellAction.onTertiary(
                    interactionHandler,
                    filters,
                    this,
                    context
                )
            },
            onQuaternary = {
                WallCellAction.onQuaternary(
                    interactionHandler,
                    filters,
                    this
                )
            }
        )
    }
}
