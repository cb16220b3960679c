package app.library

import app.screens.DrataDexCallbacks
import androidx.compose.ui.platform.SoftwareKeyboardController
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrjnetwork.model.Episode
import dratadex.ResumeCardItem
import app.main.MainViewModel
import app.core.PlaylistOrigin
import nj.toJavaClass
import app.cast2.PlayerViewModel

/**
 * A single callable whose behaviour is picked by kind. target, receiver and payload are cast per
 * branch, so a wrong argument type fails with ClassCastException only when invoked, not when
 * built.
 */
class LibraryActions(
    val target: Any?,
    val kind: Int,
    val receiver: Any?,
    val payload: Any?
) : () -> Any? {

    /**
     * Always builds a kind-6 instance, which falls to the else branch. Any kind outside 0 to 5
     * ends up there too.
     */
    constructor(payload: wj.i_2, target: pk.A_2, receiver: tj.s0_2) : this(target, 6, receiver, payload)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0 and 3 differ only in where the playlist episodes come from. The payload
                // episode is launched inside a playlist built from that whole list.
                val viewModel = target as PlayerViewModel
                val playlistEpisodes = (receiver as ExoPlayerPlaybackStateTranslator).episodes
                val playlist = viewModel.buildPlaylist(playlistEpisodes, emptyList(), PlaylistOrigin.Library)
                viewModel.podcastLauncher(payload as Episode, playlist, null)
                Unit
            }

            // target may be null, and then no keyboard is hidden before the sheet opens.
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

                    // The analytics event is sent before the sheet opens. A null brand sends a
                    // null analytic id.
                    sendEvent(resume.episode.brand?.analyticId, null)
                    showBottomSheetActions(resume.episode)
                }
                Unit
            }

            // Finds the generic Java supertype that matches the descriptor's class
            5 -> run {
                val descriptor = (target as qk.M_2).constructor.declarationDescriptor
                // A descriptor that is not tj.g_2 cannot be mapped to a Java class, so it ends in
                // nj.g0_2.
                if (descriptor !is tj.g_2) {
                    throw nj.g0_2("Supertype not a class: $descriptor")
                }
                val superJavaClass = descriptor.toJavaClass()
                val data = receiver as nj.p_2.b_2

                if (superJavaClass != null) {
                    val kClass = payload as nj.p_2

                    when {
                        // The direct superclass is checked before the interfaces.
                        // genericSuperclass keeps the type arguments that superclass drops.
                        kClass.i.superclass == superJavaClass -> kClass.i.genericSuperclass!!
                        else -> {
                            val index = kClass.i.interfaces.indexOf(superJavaClass)

                            // indexOf gives -1 when the class is not among the interfaces.
                            // getGenericInterfaces follows the same order as getInterfaces, so the
                            // same index picks the generic form.
                            if (index >= 0) {
                                kClass.i.genericInterfaces[index]!!
                            } else {
                                throw nj.g0_2("No superclass of $data in Java reflection for $descriptor")
                            }
                        }
                    }
                } else {
                    throw nj.g0_2("Unsupported superclass of $data: $descriptor")
                }
            }

            else -> wj.h_2(
                payload as wj.i_2,
                target as pk.A_2,
                receiver as tj.s0_2
            )
        }
    }
}
