/*
 * Draws the four expanded player screens (live, web radio, podcast and mixtape) through one shared
 * layout, with each screen supplying only its row of controls and its bottom bar. The control
 * buttons forward to the translator passed in, and its playing and live flags, read on each
 * composition, decide the centre button's icon and action. The web radio bar is given a wrapper
 * around the translator that takes over one action for the bookmark toggle. The podcast and
 * mixtape bars ignore the translator and only navigate to a playlist route.
 */
package app.player3

import android.support.v4.media.MediaMetadataCompat
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.alarm.Navigator
import app.buttons.ButtonSize
import app.buttons.PlayButtonState
import app.buttons.PlayerRoundedActionButton
import app.cast2.PlayerViewModel
import app.theme.AppColors
import app.theme.AppTypography
import app.components.ManagedAsyncImage
import app.ui.actions.ClickActionLambda
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.getColor
import ui.controls.ContentType
import org.koin.androidx.compose.koinViewModel
import podcast.PodcastStatusUpdater
import ui.controls.PlayBarAction

/** The live radio: play/stop, with the close, HD, alarm and timer bar. */
@Composable
fun ExpandedPlayerDirect(
    navigator: Navigator?,
    modifier: Modifier,
    progress: Float,
    metadata: MediaMetadataCompat,
    brand: Brand?,
    translator: ExoPlayerPlaybackStateTranslator,
    onClose: (() -> Unit)?
) {
    // The first lambda fills the controls row and the trailing one is the bottom bar; the live
    // screen has only the play/stop button in its row.
    ExpandedPlayerContent(modifier, progress, metadata, onClose, {
        ExpandedPlayButton(brand, translator, ContentType.Direct)
    }) {
        // The whole translator is handed to the bar, so its close, play and other actions reach
        // the player view model directly.
        PlayerDirectBottomBar(navigator = navigator, playBarAction = translator)
    }
}

/** A web radio: the stations of the queue on each side of play/stop, with the web radio bar. */
@Composable
fun ExpandedPlayerWebRadio(
    navigator: Navigator?,
    modifier: Modifier,
    progress: Float,
    metadata: MediaMetadataCompat,
    brand: Brand?,
    translator: ExoPlayerPlaybackStateTranslator,
    onClose: (() -> Unit)?
) {
    ExpandedPlayerContent(modifier, progress, metadata, onClose, {
        // Both arrows call skipToPrevious and skipToNext on the player through the translator, the
        // same calls the track buttons use.
        ExpandedControlButton(R.drawable.ic_player_previous_hit) { translator.onPreviousWebRadio() }
        ExpandedPlayButton(brand, translator, ContentType.Radio)
        ExpandedControlButton(R.drawable.ic_player_next_hit) { translator.onNextWebRadio() }
    }) {
        // The bar's bookmark icon ("Favoris") sends PODCAST_BUFFER, which the translator does not
        // take: it toggles the radio playing in the user's bookmarks (ClickActionLambda case 10).
        val playerViewModel = koinViewModel<PlayerViewModel>()
        // koinViewModel resolves per ViewModelStoreOwner, so this is the instance that
        // ClickActionLambda receives and whose bookmarks are read below.
        val statusUpdater = koinViewModel<PodcastStatusUpdater>()
        // The key is constant, so the load starts once when the bar enters composition and is not
        // repeated on recomposition.
        LaunchedEffect(true) { statusUpdater.loadUserBookmarks(false) }
        val current by playerViewModel.currentWebRadio.observeAsState()
        val bookmarks by statusUpdater.bookmarks.collectAsState()
        // True only when a radio is current and its id is in the list that matches its kind; for
        // example, a premium radio whose id is only in webradios counts as not a favourite.
        // rememberUpdatedState keeps one State object and refreshes its value on every
        // recomposition.
        val favorite = rememberUpdatedState(current?.let { (if (it.isPremium) bookmarks.premiums else bookmarks.webradios).contains(it.id) } == true)
        // The remembered state is created once, and apply writes the current radio into it on
        // every recomposition, so the toggle always sees the latest station through the same
        // object.
        val toggle = ClickActionLambda(playerViewModel, remember { mutableStateOf<WebRadio?>(null) }.apply { value = current }, LocalActivity.current, statusUpdater, favorite)
        // Class delegation forwards every PlayBarAction member to the translator except the
        // override below.
        PlayerWebRadioBottomBar(navigator = navigator, playBarAction = object : PlayBarAction by translator {
            // Only PODCAST_BUFFER is diverted to the toggle; any other action value goes to the
            // translator unchanged.
            override fun invoke(action: PlayBarActionN) = if (action == PlayBarActionN.PODCAST_BUFFER) toggle() else translator(action)
        })
    }
}

/** A podcast episode: 15 s back, previous, play/pause, next, 30 s on; its bar opens the queue. */
@Composable
fun ExpandedPlayerPodcast(
    navigator: Navigator?,
    modifier: Modifier,
    progress: Float,
    metadata: MediaMetadataCompat,
    brand: Brand?,
    translator: ExoPlayerPlaybackStateTranslator,
    onClose: (() -> Unit)?
) {
    // Five buttons from left to right: 15 s back, previous, play/pause, next, 30 s forward.
    ExpandedPlayerContent(modifier, progress, metadata, onClose, {
        ExpandedControlButton(R.drawable.ic_anterior_15) { translator.onPrevious15s() }
        ExpandedControlButton(R.drawable.ic_player_previous_hit) { translator.onPreviousTrack() }
        ExpandedPlayButton(brand, translator, ContentType.Podcast)
        ExpandedControlButton(R.drawable.ic_player_next_hit) { translator.onNextTrack() }
        ExpandedControlButton(R.drawable.ic_forward_30_24) { translator.onNext30s() }
    }) {
        // The lambda implements the interface's single abstract method; with a null navigator a
        // tap does nothing.
        PlayerPodcastBottomBar(playBarAction = PlayBarAction { navigator?.navigateTo("podcastPlaylist") })
    }
}

/** A mixtape: previous, play/pause, next track; its bar opens the track list. */
@Composable
fun ExpandedPlayerMixtape(
    navigator: Navigator?,
    modifier: Modifier,
    progress: Float,
    metadata: MediaMetadataCompat,
    brand: Brand?,
    translator: ExoPlayerPlaybackStateTranslator,
    onClose: (() -> Unit)?
) {
    ExpandedPlayerContent(modifier, progress, metadata, onClose, {
        ExpandedControlButton(R.drawable.ic_player_previous_hit) { translator.onPreviousTrack() }
        ExpandedPlayButton(brand, translator, ContentType.Mixtape)
        ExpandedControlButton(R.drawable.ic_player_next_hit) { translator.onNextTrack() }
    }) {
        // As with the podcast bar, a null navigator makes the tap a no-op.
        PlayerMixtapeBottomBar(playBarAction = PlayBarAction { navigator?.navigateTo("mixtapePlaylist") })
    }
}

/**
 * What the four expanded players share: the close button, the artwork and title lines of
 * [metadata], the [controls] row and the [bottomBar]. [progress] is how far the player is open (0 to 1) and fades
 * the content in.
 */
@Composable
private fun ExpandedPlayerContent(
    modifier: Modifier,
    progress: Float,
    metadata: MediaMetadataCompat,
    onClose: (() -> Unit)?,
    controls: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit
) {
    // The background comes before alpha in the chain, so it is drawn outside the faded layer and
    // stays opaque. Progress is clamped first, so 1.4 draws at full opacity and -0.2 draws fully
    // transparent.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
            .alpha(progress.coerceIn(0f, 1f)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.fillMaxWidth()) {
            // The button is disabled when there is no callback, so a tap never reaches the safe
            // call with a null onClose.
            IconButton(onClick = { onClose?.invoke() }, enabled = onClose != null) {
                Icon(painterResource(R.drawable.ic_player_close), contentDescription = null, tint = AppColors.titleColor)
            }
        }
        // Padding is applied before fillMaxWidth and aspectRatio, so the artwork is a square of
        // the width minus 64 dp; on a 360 dp wide screen that is 296 dp. The clip follows the
        // sizing, so the rounded corners match the final square.
        ManagedAsyncImage(
            model = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .padding(horizontal = 32.dp, vertical = 16.dp)
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp))
        )
        // A missing title becomes an empty line rather than null, and a long one is cut to two
        // lines with an ellipsis.
        Text(
            text = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE).orEmpty(),
            color = AppColors.titleColor,
            style = AppTypography.title,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 24.dp)
        )
        // The display subtitle wins; if it is absent the artist is shown, and if both are absent
        // the line is empty.
        Text(
            text = (metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                ?: metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)).orEmpty(),
            color = AppColors.textSecondary,
            style = AppTypography.body,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)
        )
        // SpaceEvenly gives the same gap around one, three or five buttons, whichever screen
        // supplies them.
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            controls()
        }
        // The weighted box takes all leftover height in the column, which pins the bottom bar to
        // the bottom of the screen.
        Box(Modifier.weight(1f))
        bottomBar()
    }
}

@Composable
private fun ExpandedControlButton(icon: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(icon), contentDescription = null, tint = AppColors.titleColor, modifier = Modifier.size(32.dp))
    }
}

/** Play and pause, or play and stop for live content. */
@Composable
private fun ExpandedPlayButton(brand: Brand?, translator: ExoPlayerPlaybackStateTranslator, contentType: ContentType) {
    // The branches are tested in order: not playing gives Play whatever the content type, a
    // playing live stream gives Stop, and a playing podcast or mixtape gives Pause. The click
    // matches this, since live content goes through onPlayStop, which stops when playing and
    // otherwise starts playback.
    PlayerRoundedActionButton(
        buttonSize = ButtonSize.Large,
        contentType = contentType,
        playButtonState = when {
            !translator.playing -> PlayButtonState.Play
            translator.live -> PlayButtonState.Stop
            else -> PlayButtonState.Pause
        },
        playing = translator.playing,
        color = brand?.primaryColor.getColor(),
        onClick = { if (translator.live) translator.onPlayStop() else translator.onPlayPause() }
    )
}
