/*
 * Runs one library tap as a no-argument function object, reading its three untyped fields
 * according to kind. Kinds 0 and 3 build a library playlist from the receiver's episodes and start
 * the payload episode in it. Kinds 1, 2 and 4 hide the optional keyboard and open an action sheet
 * for the payload's episode or mixtape. Each handled kind returns Unit.
 */
package app.library

import app.screens.DrataDexCallbacks
import androidx.compose.ui.platform.SoftwareKeyboardController
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrjnetwork.model.Episode
import app.dratadex.ResumeCardItem
import app.main.MainViewModel
import app.core.PlaylistOrigin
import app.cast2.PlayerViewModel

/**
 * Each branch casts target, receiver and payload to the types its kind needs, so a mismatched
 * combination fails with a cast error when invoked, not when built.
 */
class LibraryActions(
    val target: Any?,
    val kind: Int,
    val receiver: Any?,
    val payload: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val viewModel = target as PlayerViewModel
                val playlistEpisodes = (receiver as ExoPlayerPlaybackStateTranslator).episodes
                val playlist = viewModel.buildPlaylist(playlistEpisodes, emptyList(), PlaylistOrigin.Library)
                viewModel.podcastLauncher(payload as Episode, playlist, null)
                Unit
            }

            1 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (receiver as MainViewModel).showEpisodeActionBottomSheet(
                    (payload as DownloadedPodcastEpisodeEntity).episode,
                    false
                )
                Unit
            }

            2 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (receiver as MainViewModel).showMixtapeActionBottomSheet(
                    (payload as DownloadedMixtapeEntity).mixtape
                )
                Unit
            }

            // This differs from kind 0 only in where the playlist's episode list comes from.
            3 -> {
                val viewModel = target as PlayerViewModel
                val playlistEpisodes = (receiver as ResumeEpisodesData).episodes
                val playlist = viewModel.buildPlaylist(playlistEpisodes, emptyList(), PlaylistOrigin.Library)
                viewModel.podcastLauncher(payload as Episode, playlist, null)
                Unit
            }

            4 -> {
                (target as SoftwareKeyboardController?)?.hide()
                (receiver as DrataDexCallbacks).run {
                    val resume = payload as ResumeCardItem

                    // A missing brand sends a null analytic id, and the sheet still opens.
                    sendEvent(resume.episode.brand?.analyticId, null)
                    showBottomSheetActions(resume.episode)
                }
                Unit
            }

            else -> throw IllegalArgumentException("kind")
        }
    }
}
