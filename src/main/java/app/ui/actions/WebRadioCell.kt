/*
 * Shows one WebRadio as a square card whose play badge shows whether the player currently holds
 * this radio. Player state comes from PlayerViewModel, badge placement from RemoteConfigManager
 * and config from MainViewModel. Click, long click and play-button press each call their own
 * InteractionHandler method with this cell and the config read at press time.
 */
package app.ui.actions

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.buttons.BadgePosition
import app.buttons.PlayButtonState
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import placeholder.placeholder
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getPlayButtonPosition
import app.wall.render.InteractionHandler
import app.webradio.WebradioSquareCard
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

data class WebRadioCell(
    val item: WebRadio,
    val list: List<WebRadio>,
    val analyticId: String? = null,
) : DefaultLambda() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val playerViewModel = koinViewModel<PlayerViewModel>()
        val mainViewModel = koinViewModel<MainViewModel>()

        val radioConfig = koinInject<RemoteConfigManager>()
        val configState = mainViewModel.config.observeAsState()
        val keyboard = LocalSoftwareKeyboardController.current

        // Only the first comma-separated part of the media id identifies the radio.
        val mediaId =
            playerViewModel.metadata.value.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)!!
                .split(",")[0]
        // The first part is compared as text with the item id: a media id of "42,x" gives "42" and
        // matches radio 42, which then shows Stop while the player is playing and Play otherwise.
        val isCurrentRadio = mediaId == item.id.toString()
        val playButtonState =
            if (playerViewModel.isPlaying() && isCurrentRadio) PlayButtonState.Stop else PlayButtonState.Play
        // A null loading value counts as false, and only the current radio's card is marked
        // loading.
        val isLoadingPlayState = playerViewModel.playerLoadingState.observeAsState().value == true && isCurrentRadio

        // The remote config string is converted to a BadgePosition that places the play button on
        // the card.
        val playButtonPosition = radioConfig.getPlayButtonPosition()
        val buttonPosition = BadgePosition.fromString(playButtonPosition)

        // Only the play-button handler gets the keyboard controller, and only the click handler
        // gets the player view model and isCurrentRadio.
        WebradioSquareCard(
            Modifier.placeholder(isLoading),
            artworkUrl = item.artworkImage ?: "",
            title = item.name,
            subTitle = item.description,
            playState = playButtonState,
            cardLoading = isLoadingPlayState,
            playButtonPosition = buttonPosition,
            onClick = {
                interactionHandler.onWebRadioClick(this, configState.value, playerViewModel, isCurrentRadio)
            },
            onLongClick = {
                interactionHandler.onLongClick(this, configState.value)
            },
            onPlayClick = {
                interactionHandler.onPlayButtonClick(
                    keyboard,
                    configState.value,
                    this
                )
            },
        )
    }
}
