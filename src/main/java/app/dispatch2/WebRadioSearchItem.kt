/*
 * Renders a web radio as a search result card with a play or stop action that reflects the
 * player's current state. The item decides whether the player holds this radio by comparing the
 * first comma-separated segment of the current media id with the radio's id. That flag controls
 * the button state and the playing indicator, and it chooses between sending commands to the
 * current player item or starting or opening this radio.
 */
package app.dispatch2

import app.renderable.Renderable
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder
import ui.search.SearchGenericCard
import app.R

class WebRadioSearchItem(val webRadio: WebRadio) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        val searchViewModel: SearchViewModel = koinViewModel()
        val playerViewModel: PlayerViewModel = koinViewModel()
        // Observing the LiveData makes this recompose when playback starts or stops; a null value
        // is treated as not playing.
        val playing: Boolean? by playerViewModel.isPlayingState.observeAsState()
        // The media id may carry extra segments after a comma; only the first one identifies the radio
        val mediaId = playerViewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!.split(",")[0]
        // Example: a media id of "42,extra" becomes "42", which matches a web radio whose id is
        // 42.
        val sameWebRadio = mediaId == webRadio.id.toString()
        // isPlaying() is read directly at composition time, while the playing flag below comes
        // from the observed state.
        val buttonState = if (playerViewModel.isPlaying() && sameWebRadio) {
            PlayButtonState.Stop
        } else {
            PlayButtonState.Play
        }
        SearchGenericCard(
            modifier = Modifier.placeholder(isLoading),
            imageUrl = webRadio.artworkImage,
            title = webRadio.name,
            description = stringResource(id = R.string.type_webradio),
            action = buttonState,
            playing = playing == true && sameWebRadio,
            onTrailingClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchSubAction()
                interactionHandler.showBottomSheetActions(webRadio)
            },
            onActionClick = {
                softwareKeyboardController?.hide()
                if (sameWebRadio) {
                    // The second argument is the opposite of the current playing state, taken at
                    // click time. This branch puts the radio id in the fourth argument, and the
                    // other branch puts it in the third.
                    searchViewModel.sendEventOnClickSearchPlay(webRadio.type, !playerViewModel.isPlaying(), null, webRadio.id.toString())
                    // The radio is already loaded, so the player gets COMMAND_CLICK_PLAY with a
                    // null media id rather than the radio's id.
                    playerViewModel.onClickItemWithMediaId(null, PlayerInterface.COMMAND_CLICK_PLAY)
                } else {
                    searchViewModel.sendEventOnClickSearchPlay(webRadio.type, !playerViewModel.isPlaying(), webRadio.id.toString(), null)
                    // A different radio is started by passing its id to playMedia.
                    playerViewModel.player.playMedia(webRadio.id.toString())
                }
            },
            onClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchPlay(webRadio.type, !playerViewModel.isPlaying(), null, webRadio.id.toString())
                if (sameWebRadio) {
                    // A body click logs a play event before routing: the same radio goes to the
                    // player's COMMAND_DETAIL, and any other radio goes to the handler's
                    // showDetail.
                    playerViewModel.onClickItemWithMediaId(null, PlayerInterface.COMMAND_DETAIL)
                } else {
                    interactionHandler.showDetail(webRadio)
                }
            }
        )
    }

}
