/*
 * Draws one web radio card and wires up its play, long-press and click handlers. The card reads
 * the player's current media id to decide whether it is the item now playing. That decides between
 * the play and stop buttons and sets the card's loading flag. Each handler is remembered against
 * the values it captures, so it is rebuilt only when one of them changes.
 */
package app.renderable

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import playback.PlayActionLambda
import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.ui.actions.ClickActionLambda
import app.theme.AppDimens
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WebRadio
import placeholder.placeholder
import app.webradio.WebradioSquareCard

/**
 * Arguments are filled by position from the section: playbackState receives the current brand
 * state and loadingState receives the login state.
 */
internal class WebRadioItemRenderer(
    private val viewModel: PlayerViewModel,
    private val showPlaceholder: Boolean,
    private val playButtonPosition: BadgePosition,
    private val interactionHandler: InteractionHandler,
    private val playbackState: State<Brand?>,
    private val section: RenderableSectionWebRadioHorizontalList,
    private val loadingState: State<Boolean>,
    private val keyboardController: SoftwareKeyboardController?
) {
    @Composable
    fun Content(item: WebRadio) {
        // The media id must be present or the !! throws; only the text before the first comma is
        // compared, so "42,extra" gives "42", which matches an item whose id is 42.
        val playingWebRadioId = viewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!.split(",")[0]
        val isPlayingItem = playingWebRadioId == item.id.toString()
        // Stop is shown only when the player reports playing and this card is the current item;
        // every other case shows Play.
        val playButtonState = if (viewModel.isPlaying() && isPlayingItem) PlayButtonState.Stop else PlayButtonState.Play
        // Observing playing makes the card recompose when playback starts or stops, and
        // cardLoading takes this observed value.
        val playing by viewModel.playing.observeAsState()
        val isPlaying = playing == true && isPlayingItem
        WebradioSquareCard(
            modifier = Modifier
                .placeholder(showPlaceholder)
                .width(AppDimens.cardWidth),
            artworkUrl = item.artworkImage ?: "",
            title = item.name,
            subTitle = item.description,
            playState = playButtonState,
            cardLoading =  isPlaying,
            expand = true,
            playButtonPosition = playButtonPosition,
            onPlayClick = remember(interactionHandler, playbackState, section, item, viewModel, isPlayingItem, loadingState) {
                PlayActionLambda(
                    interactionHandler,
                    playbackState,
                    section,
                    item,
                    viewModel,
                    isPlayingItem,
                    loadingState
                )
            },
            onLongClick = remember(interactionHandler, playbackState, section, item) {
                LongPressLambda(
                    interactionHandler,
                    playbackState,
                    section,
                    item
                )
            },
            onClick = remember(keyboardController, interactionHandler, playbackState, section, item) {
                ClickActionLambda(
                    keyboardController,
                    interactionHandler,
                    playbackState,
                    section,
                    item,
                    7
                )
            }
        )
    }
}
