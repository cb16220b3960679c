/*
 * Draws one row of a lazy track list from a media metadata entry, and the row's index chooses the
 * card. Index 1 shows the currently playing episode card. Index 2 shows a clickable episode card
 * that asks the player view model to play that episode. Index 0, 3 and every other index show the
 * same selected track card with no click action. Each branch reads title and subtitle or artist
 * from the metadata, replaces missing values with empty strings, and gets the playing flag by
 * calling the view model directly.
 */
package app.player3

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.cast2.PlayerViewModel
import podcast.cards.EpisodePodcastListCard
import podcast.cards.PlayingEpisodePodcastListCard
import track.cards.TrackListCard

// Lazy list item content; index selects which card is shown for the metadata
class TrackListItemContent(val index: Int, val metadata: MediaMetadataCompat, val viewModel: PlayerViewModel) {
    /**
     * Declared as operator invoke, so an instance is called like a function with the lazy item
     * scope.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Indices 0 and 3 and the else branch build identical TrackListCards, so only indices 1
        // and 2 render differently. A row at index 7, for example, looks like the row at index 0.
        when (index) {
            0 -> {
                val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: ""
                val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
                val iconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""
                val iconUriString = Uri.parse(iconUri).toString()
                // This is a plain call on the view model, so the value is the one at composition
                // time. Every track card is marked selected and gets no click handler whatever
                // this value is.
                val playing = viewModel.isPlaying()
                TrackListCard(
                    modifier = Modifier,
                    icon = iconUriString,
                    title = title,
                    subtitle = artist,
                    playing = playing,
                    selected = true,
                    onClick = null
                )
            }
            1 -> {
                val iconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""
                val iconUriString = Uri.parse(iconUri).toString()
                val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: ""
                val subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: ""
                val playing = viewModel.isPlaying()
                // Shows the title, with the display subtitle as the program podcast name, plus the
                // playing flag, and takes no click handler.
                PlayingEpisodePodcastListCard(
                    modifier = Modifier,
                    title = title,
                    programPodcastName = subtitle,
                    isPlaying = playing
                )
            }
            2 -> {
                val modifier = Modifier.padding(top = 16.dp)
                val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: ""
                val subtitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: ""
                // The lambda is remembered against the view model and the metadata, so the card
                // keeps the same lambda across recompositions and gets a new one only when either
                // of them changes. The media ID is read from the metadata at click time.
                val onClick = remember(viewModel, metadata) {
                    {
                        viewModel.playEpisode(
                            episodeId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        )
                    }
                }
                // The display subtitle goes to programPodcastName and the title to
                // episodePodcastName, and this is the only card with extra spacing, 16 dp of top
                // padding.
                EpisodePodcastListCard(
                    modifier = modifier,
                    programPodcastName = subtitle,
                    episodePodcastName = title,
                    onClick = onClick
                )
            }
            3 -> {
                val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: ""
                val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
                val iconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""
                val iconUriString = Uri.parse(iconUri).toString()
                val playing = viewModel.isPlaying()
                TrackListCard(
                    modifier = Modifier,
                    icon = iconUriString,
                    title = title,
                    subtitle = artist,
                    playing = playing,
                    selected = true,
                    onClick = null
                )
            }
            else -> {
                val title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: ""
                val artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST) ?: ""
                val iconUri = metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI) ?: ""
                val iconUriString = Uri.parse(iconUri).toString()
                val playing = viewModel.isPlaying()
                TrackListCard(
                    modifier = Modifier,
                    icon = iconUriString,
                    title = title,
                    subtitle = artist,
                    playing = playing,
                    selected = true,
                    onClick = null
                )
            }
        }
    }
}
