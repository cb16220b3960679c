/*
 * Builds the rows of a playlist LazyColumn from track metadata and a state that holds the playlist
 * entries. The variant picks the mixtape, album or podcast item set, and all three use one layout:
 * optional song rows, a header, a tab explorer, one row per entry, then a footer. The song rows
 * appear only when the metadata's track type matches the song type. The entry rows are read from
 * the state's current value each time the scope is filled.
 */
package app.player3

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.titles.TabExplorerItemContent
import fr.zenrevan.nrjnetwork.model.Track
import fr.zenrevan.nrjnetwork.model.TrackType
import app.cast2.PlayerViewModel

class LazyColumnItemsBuilder(
    private val metadata: MediaMetadataCompat, private val state: MutableState<*>, private val viewModel: PlayerViewModel, private val variant: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (variant) {
            0 -> scope.apply {
                // A missing TRACK_TYPE key becomes an empty string before the comparison, because
                // the elvis operator binds tighter than ==.
                if (metadata.getString("TRACK_TYPE") ?: "" == TrackType.Song.value) {
                    item(content = MixtapePlaylistItems.songItemFirst)
                    item(content = MixtapePlaylistItems.songItemSecond)
                    item { TrackListItemContent(0, metadata, viewModel).invoke(this) }
                }
                item(content = MixtapePlaylistItems.listHeaderItem)
                // The tab explorer gets the same state whose value supplies the entry rows added
                // next.
                item { TabExplorerItemContent(2, state as MutableState<Any?>) }
                (state.value as List<MediaMetadataCompat>?)?.forEach { compat -> item { MediaItemContent(compat, 4) } }
                // A null state value adds no entry rows, so the footer comes straight after the
                // tab explorer.
                item(content = MixtapePlaylistItems.listFooterItem)
                Unit
            }

            1 -> scope.apply {
                if (metadata.getString("TRACK_TYPE") ?: "" == TrackType.Song.value) {
                    item(content = AlbumPlaylistItems.songItemFirst)
                    item(content = AlbumPlaylistItems.songItemSecond)
                    item { TrackListItemContent(3, metadata, viewModel).invoke(this) }
                }
                item(content = AlbumPlaylistItems.listHeaderItem)
                item { TabExplorerItemContent(3, state as MutableState<Any?>) }
                (state.value as List<Track>?)?.forEach { track -> item { TrackItemContent(track, 0)(this) } }
                item(content = AlbumPlaylistItems.listFooterItem)
                Unit
            }

            else -> scope.apply {
                // Any variant other than 0 or 1 builds the podcast set, including the 2 that
                // ToolBarLazyColumnLambda passes.
                if (metadata.getString("TRACK_TYPE") ?: "" == TrackType.Song.value) {
                    item(content = PodcastPlaylistItems.songItemFirst)
                    item(content = PodcastPlaylistItems.songItemSecond)
                    item { TrackListItemContent(4, metadata, viewModel).invoke(this) }
                }
                item(content = PodcastPlaylistItems.listHeaderItem)
                item { TabExplorerItemContent(4, state as MutableState<Any?>) }
                (state.value as List<Track>?)?.forEach { track -> item { TrackItemContent(track, 1)(this) } }
                item(content = PodcastPlaylistItems.listFooterItem)
                Unit
            }
        }
    }
}
