/*
 * Chooses and shows the expanded player layout for the content type now playing. It gets the
 * player and main view models from Koin and observes the brand, content type and playback state.
 * It bundles these with the media metadata into one translator, which each layout variant receives
 * as its callbacks, along with the navigator, modifier, progress and close handler.
 */
package app.player3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.alarm.Navigator
import app.brand.DEFAULT
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import org.koin.androidx.compose.koinViewModel
import ui.controls.PlayerContentType

@Preview
@Composable
fun ExpandedPlayer(
    modifier: Modifier = Modifier,
    navigator: Navigator? = null,
    progress: Float = 1f,
    onClose: (() -> Unit)? = null
) {
    val playerVm  = koinViewModel<PlayerViewModel>()
    val mainVm    = koinViewModel<MainViewModel>()
    // Falls back to DEFAULT until the brand LiveData emits.
    val brand     by mainVm.currentBrand.observeAsState(DEFAULT)
    val type      = playerVm.contentType.observeAsState()
    val media     = playerVm.mediaMetadata
    val state     = playerVm.playbackState.observeAsState()

    // Runs on every recomposition, before the translator is built.
    playerVm.updateNextPreviousTrack()

    val cb = ExoPlayerPlaybackStateTranslator(
        player = playerVm,
        contentType = type,
        playbackState = state,
        playerMediaMetadata = media,
        mainViewModel = mainVm
    )

    // Nothing is drawn while the content type is still null.
    when (type.value) {
        PlayerContentType.MIXTAPE   -> ExpandedPlayerMixtape(navigator, modifier, progress, media.value, brand, cb, onClose)
        PlayerContentType.WEB_RADIO -> ExpandedPlayerWebRadio(navigator, modifier, progress, media.value, brand, cb, onClose)
        PlayerContentType.DIRECT    -> ExpandedPlayerDirect(navigator, modifier, progress, media.value, brand, cb, onClose)
        PlayerContentType.PODCAST   -> ExpandedPlayerPodcast(navigator, modifier, progress, media.value, brand, cb, onClose)
        PlayerContentType.OTHER     -> TODO()
        null -> {}
    }
}
