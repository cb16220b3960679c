/*
 * Renders the collapsed player bar. It pulls the player and brand view models from Koin, observes
 * the content type, playing flag and brand as Compose state, and then builds one of three
 * MiniPlayerBar setups based on the content type. Every branch reads the current metadata from the
 * player view model and turns its icon URI into a string. Every branch also passes the same
 * PlayerControlsCallback, hasNextPrevious flag and click handlers, so the branches differ only in
 * title, artwork, brand, progress and play button. The caller's alpha is inverted before it
 * reaches the box.
 */
package app.player3

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import app.theme.BrandDefaults.defaultBrand
import app.buttons.PlayButtonState
import app.core.minimizedMixtapePlayerSubtitle
import app.core.minimizedPlayerLabel
import app.core.mixtapePlayerTitle
import app.main.MainViewModel
import app.main.MinimizedPlayerHeight
import app.cast2.PlayerViewModel
import org.koin.androidx.compose.koinViewModel
import ui.controls.PlayerContentType
import ui.controls.PlayBarControls
import ui.miniplayer.MiniPlayerBar

/**
 * Only the outer box uses modifier, and each inner bar gets a bare Modifier. onClick and
 * onLongClick go unchanged to whichever MiniPlayerBar branch is drawn.
 */
@Preview
@Composable
fun MinimizedPlayer(
    modifier: Modifier = Modifier,
    alpha: Float = 1f,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null
) {
    val viewModel = koinViewModel<PlayerViewModel>()
    val brandViewModel = koinViewModel<MainViewModel>()
    // The default brand until the configuration names one (currentBrand is null until then).
    val brand by brandViewModel.customerBrand.observeAsState(defaultBrand)
    // PODCAST is the initial value, so the podcast branch is drawn until the content type LiveData
    // emits.
    val playbackMode = viewModel.contentType.observeAsState(PlayerContentType.PODCAST)
    // Every branch passes this to isLoving, and a null value (nothing emitted yet) counts as false
    // through the == true checks.
    val isPlayingState = viewModel.playing.observeAsState()
    val playbackModeValue = playbackMode.value
    // The derivedStateOf is remembered without keys, so it is created once and re-evaluates only
    // when snapshot state read inside hasNextPreviousTrack changes.
    val hasNextPrevious by remember {
        derivedStateOf {
            viewModel.hasNextPreviousTrack()
        }
    }
    // This is built anew on each recomposition. It receives the content type State object itself,
    // not its unwrapped value, together with the view model's web radio and metadata holders.
    val callback = PlayerControlsCallback(
        player = viewModel,
        playbackState = playbackMode,
        currentWebRadio = viewModel.currentWebRadio,
        mediaMetadata = viewModel.metadata
    )

    // Height is fixed at MinimizedPlayerHeight and width is full. A caller alpha of 0.25 becomes
    // opacity 0.75, and the default of 1 draws the bar at opacity 0.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier
            .fillMaxWidth()
            .height(MinimizedPlayerHeight)
            // Fully visible at 0, hidden at 1
            .alpha(1f - alpha)
    ) {
        when (playbackModeValue) {
            PlayerContentType.PODCAST -> {
                // Podcasts toggle between Pause and Play. isPlaying() is a direct call on the view
                // model, separate from the observed playing LiveData used for the playing argument
                // below.
                val pbControls = PlayBarControls(
                    playButtonState =
                        if (viewModel.isPlaying())
                            PlayButtonState.Pause
                        else
                            PlayButtonState.Play
                )
                val podcastMetadata = viewModel.metadata.value
                val podcastTitle = podcastMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                val podcastSubtitle = podcastMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                val podcastIconUri = podcastMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                // A null icon URI falls back to an empty string before parsing, so podcastImage is
                // never null. The same string serves as both icon and artwork.
                val podcastImage = Uri.parse(podcastIconUri ?: "").toString()
                // maxPlaybackSeconds takes seconds, as the player's duration is.
                val duration = viewModel.duration.value
                val playedSeconds = viewModel.playedSeconds.value
                // Podcasts are never shown as live, and progress comes from the duration and
                // playedSeconds values read at composition.
                val isLive = false
                val playing = viewModel.playing.observeAsState().value == true
                MiniPlayerBar(
                    modifier = Modifier,
                    playbackMode = PlayerContentType.PODCAST,
                    iconUrl = podcastImage,
                    artworkUrl = podcastImage,
                    title = podcastTitle,
                    subtitle = podcastSubtitle,
                    maxPlaybackSeconds = duration,
                    playedSeconds = playedSeconds,
                    isLive = isLive,
                    playing = playing,
                    hasNextPrevious = hasNextPrevious,
                    isLoving = isPlayingState.value == true,
                    brand = brand,
                    playBarControls = pbControls,
                    callback = callback,
                    onClick = onClick,
                    onLongClick = onLongClick
                )
            }
            // Direct streams and web radio share one layout: a Stop/Play button, no progress bar
            // and zeroed progress values. The queue controls depend on whether the player queue
            // holds a web radio queue.
            PlayerContentType.DIRECT, PlayerContentType.WEB_RADIO -> {
                val playBarControls = PlayBarControls(
                    playButtonState =
                        if (viewModel.isPlaying())
                            PlayButtonState.Stop
                        else
                            PlayButtonState.Play,
                    showProgress = false,
                    hasWebRadioQueue = viewModel.playerQueue.hasWebRadioQueue()
                )
                val webRadioMetadata = viewModel.metadata.value
                val webRadioTitle = webRadioMetadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                val webRadioArtist = webRadioMetadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                val webRadioSubtitle = webRadioMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                val webRadioIconUri = webRadioMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                val webRadioImage = Uri.parse(webRadioIconUri ?: "").toString()
                // The title line joins title and artist through minimizedPlayerLabel, while the
                // display subtitle is used as is.
                val trackTitle = minimizedPlayerLabel(webRadioTitle, webRadioArtist)
                val trackSubtitle = webRadioSubtitle
                val isWebRadioPlaying = viewModel.playing.observeAsState().value == true
                // Artwork and brand come from the current web radio when one is set. Without one,
                // artwork is null and brand falls back to the observed customer brand, while the
                // icon still comes from the metadata.
                val webRadio = viewModel.currentWebRadio.value
                MiniPlayerBar(
                    modifier = Modifier,
                    playbackMode = playbackMode.value,
                    iconUrl = webRadioImage,
                    artworkUrl = webRadio?.artworkImage,
                    title = trackTitle,
                    subtitle = trackSubtitle,
                    isLive = false,
                    maxPlaybackSeconds = 0,
                    playedSeconds = 0,
                    playing = isWebRadioPlaying,
                    isLoving = isPlayingState.value == true,
                    hasNextPrevious = hasNextPrevious,
                    brand = webRadio?.brand ?: brand,
                    playBarControls =playBarControls,
                    callback = callback,
                    onClick = onClick,
                    onLongClick = onLongClick
                )
            }
            // Mixtape title and subtitle are built from the whole metadata by the mixtape helpers.
            // Artwork and brand come from the current web radio, as in the stream branch.
            PlayerContentType.MIXTAPE -> {
                val mixtapeTrackMetadata = viewModel.metadata.value
                val mixtapeTrackIcon = mixtapeTrackMetadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                val mixtapeTrackTitle = mixtapePlayerTitle(mixtapeTrackMetadata)
                val mixtapeTrackSubtitle = minimizedMixtapePlayerSubtitle(mixtapeTrackMetadata)
                val mixtapeTrackImage = Uri.parse(mixtapeTrackIcon ?: "").toString()
                val webRadio = viewModel.currentWebRadio.value
                val mixtapeTrackArtwork = webRadio?.artworkImage
                val isMixtapeTrackPlaying = viewModel.playing.observeAsState().value == true
                // Mixtapes show Pause/Play like podcasts but hide progress. Mixtape next/previous
                // availability comes from hasNextPreviousMixtape(), separate from the
                // hasNextPrevious flag given to the bar.
                val pbControls = PlayBarControls(
                    playButtonState =
                        if (viewModel.isPlaying())
                            PlayButtonState.Pause
                        else
                            PlayButtonState.Play,
                    hasNextPreviousMixtape = viewModel.hasNextPreviousMixtape(),
                    showProgress = false,
                    hasWebRadioQueue = viewModel.playerQueue.hasWebRadioQueue()
                )
                MiniPlayerBar(
                    modifier = Modifier,
                    playbackMode = playbackMode.value,
                    iconUrl = mixtapeTrackImage,
                    artworkUrl = mixtapeTrackArtwork,
                    title = mixtapeTrackTitle,
                    subtitle = mixtapeTrackSubtitle,
                    isLive = false,
                    playedSeconds = 0,
                    maxPlaybackSeconds = 0,
                    playing = isMixtapeTrackPlaying,
                    isLoving = isPlayingState.value == true,
                    hasNextPrevious = hasNextPrevious,
                    brand = webRadio?.brand ?: brand,
                    playBarControls = pbControls,
                    callback = callback,
                    onClick = onClick,
                    onLongClick = onLongClick
                )
            }
            else -> TODO()
        }
    }
}
