/*
 * Two content classes, one for web radios and one for premium ones, each hold the metadata, the
 * view model and the playlist's State. When invoked, each reads the State and passes the list to
 * the shared private WebRadioPlaylist. WebRadioPlaylist works out the playing web radio from the
 * metadata's media id and shows one TrackListCard per queued web radio. A tap on any other row
 * asks the view model to launch that station.
 */
package app.player3

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.cast2.PlayerViewModel
import app.toolbar.ToolBarScope
import dimens.MainDimens
import fr.zenrevan.nrjnetwork.model.WebRadio
import placeholder.DeviceUtils
import track.cards.TrackListCard

/**
 * Scaffold content of the web radio playlist: the web radios of the player's queue under the
 * toolbar, the one playing ([metadata]'s media id) marked; a tap plays another one of the queue.
 */
class WebRadioPlaylistContentLambda(
    private val metadata: MediaMetadataCompat,
    private val viewModel: PlayerViewModel,
    private val playlist: State<List<WebRadio>?>,
) : @Composable (ToolBarScope, Dp, Dp, LazyListState) -> Unit {
    /**
     * Reading playlist.value during composition subscribes this content to the State, so each new
     * LiveData emission recomposes the list.
     */
    @Composable
    override fun invoke(scope: ToolBarScope, paddingTop: Dp, paddingBottom: Dp, lazyListState: LazyListState) {
        // The value is null until the LiveData first emits; orEmpty turns that into an empty list,
        // so the column has no rows yet.
        WebRadioPlaylist(metadata, viewModel, playlist.value.orEmpty(), paddingBottom, lazyListState)
    }
}

/** The same list for the premium web radios' playlist. */
class PremiumPlaylistContentLambda(
    private val metadata: MediaMetadataCompat,
    private val viewModel: PlayerViewModel,
    private val playlist: State<List<WebRadio>?>,
) : @Composable (ToolBarScope, Dp, Dp, LazyListState) -> Unit {
    /**
     * Same body as the web radio content, so both screens get the same rows, marking and taps.
     */
    @Composable
    override fun invoke(scope: ToolBarScope, paddingTop: Dp, paddingBottom: Dp, lazyListState: LazyListState) {
        WebRadioPlaylist(metadata, viewModel, playlist.value.orEmpty(), paddingBottom, lazyListState)
    }
}

/**
 * Example: a media id of "42,3" gives playingId "42", which matches the web radio whose id is 42.
 * An id without a comma is kept whole. A null id gives null, and then no row is current.
 */
@Composable
private fun WebRadioPlaylist(
    metadata: MediaMetadataCompat,
    viewModel: PlayerViewModel,
    webRadios: List<WebRadio>,
    paddingBottom: Dp,
    lazyListState: LazyListState
) {
    // A web radio's media id is "<web radio id>,<time shift slot>".
    val playingId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.substringBefore(",")
    // The top padding is the status bar plus the toolbar height, so the first row starts below the
    // toolbar. The bottom padding comes from the scaffold.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = DeviceUtils.getStatusBarHeight() + MainDimens.toolbarHeight, bottom = paddingBottom),
        state = lazyListState
    ) {
        items(webRadios) { webRadio ->
            val current = webRadio.id.toString() == playingId
            // The current row is always selected, but shows as playing only while the view model
            // reports playback. Its onClick is null, so tapping the station already loaded does
            // nothing. Any other row launches its web radio with the whole list passed as the
            // queue.
            TrackListCard(
                icon = webRadio.artworkImage.orEmpty(),
                title = webRadio.name,
                subtitle = webRadio.description,
                playing = current && viewModel.isPlaying(),
                selected = current,
                onClick = if (current) null else {
                    { viewModel.webRadioLauncher(webRadio, webRadios, null) }
                }
            )
        }
    }
}
