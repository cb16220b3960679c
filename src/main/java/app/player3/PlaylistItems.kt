package app.player3

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import fr.zenrevan.nrj.R
import track.cards.TrackListCard
import java.util.Locale

/**
 * The fixed rows of the mixtape playlist: above the current song, its spacer and its heading
 * ([songItemFirst], [songItemSecond]); around the queue, its top spacer ([listHeaderItem]) and the
 * room left under it ([listFooterItem]).
 */
object MixtapePlaylistItems {
    val songItemFirst: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(16) }
    val songItemSecond: @Composable LazyItemScope.() -> Unit = { PlaylistHeading() }
    val listHeaderItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(24) }
    val listFooterItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(80) }

    /** The mixtape playlist's toolbar has no action buttons. */
    val toolbarActions: @Composable RowScope.() -> Unit = {}
}

/** The same rows for an album's track list. */
object AlbumPlaylistItems {
    val songItemFirst: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(16) }
    val songItemSecond: @Composable LazyItemScope.() -> Unit = { PlaylistHeading() }
    val listHeaderItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(24) }
    val listFooterItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(80) }
}

/** The same rows for a podcast's episode list. */
object PodcastPlaylistItems {
    val songItemFirst: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(16) }
    val songItemSecond: @Composable LazyItemScope.() -> Unit = { PlaylistHeading() }
    val listHeaderItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(24) }
    val listFooterItem: @Composable LazyItemScope.() -> Unit = { PlaylistSpacer(80) }
}

/**
 * The toolbar actions of the podcast, web radio and premium playlists: the slot of the native ad
 * controller, which shows nothing (no ads are served).
 */
val NativeAdControllerComposable: @Composable RowScope.() -> Unit = {}

/** One item of a playlist queue, from its media metadata ([kind] 4: a mixtape track). */
@Composable
fun MediaItemContent(item: MediaMetadataCompat, kind: Int) {
    TrackListCard(
        modifier = Modifier.padding(top = if (kind == 4) 16.dp else 8.dp),
        icon = Uri.parse(item.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: "").toString(),
        title = item.getString(MediaMetadataCompat.METADATA_KEY_TITLE),
        subtitle = item.getString(MediaMetadataCompat.METADATA_KEY_ARTIST),
        playing = false,
        selected = false,
        onClick = null
    )
}

@Composable
private fun PlaylistSpacer(heightDp: Int) {
    Spacer(Modifier.height(heightDp.dp))
}

@Composable
private fun PlaylistHeading() {
    Text(
        text = stringResource(R.string.playlist_now_playing).uppercase(Locale.ROOT),
        modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
        color = AppColors.sectionTitle,
        style = AppTypography.sectionTitle
    )
}
