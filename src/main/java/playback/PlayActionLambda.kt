package playback

import android.support.v4.media.MediaMetadataCompat
import androidx.compose.runtime.State
import app.cast2.PlayerViewModel
import app.core.PlaylistOrigin
import app.renderable.Renderable
import app.renderable.RenderableSectionEpisodeHorizontalList
import app.renderable.RenderableSectionEpisodeRow
import app.renderable.RenderableSectionWebRadioHorizontalList
import app.resume.ResumePointRepository
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * Play button of a section card. The click is tagged with the current brand ([brandState]) and the
 * section's analytic id, then pauses (stops, for a web radio) the card's item while it plays, or
 * plays it with its section queued. Cases 4 and 5 are the episode cards of the grid and of the row;
 * case 0 the web radio cards of the horizontal list.
 */
class PlayActionLambda private constructor(
    private val caseId: Int,
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val section: Renderable,
    private val item: Any,
    private val playerViewModel: PlayerViewModel,
    private val resumePointRepository: ResumePointRepository?,
    private val isPlayingItem: Boolean,
    private val loggedState: State<Boolean>?,
) : () -> Unit {

    constructor(
        interactionHandler: InteractionHandler,
        brandState: State<*>,
        section: Renderable,
        resumePointRepository: ResumePointRepository,
        episode: Episode,
        playerViewModel: PlayerViewModel,
        caseId: Int,
    ) : this(caseId, interactionHandler, brandState, section, episode, playerViewModel, resumePointRepository,
        false, null)

    constructor(
        interactionHandler: InteractionHandler,
        brandState: State<*>,
        section: RenderableSectionWebRadioHorizontalList,
        webRadio: WebRadio,
        playerViewModel: PlayerViewModel,
        isPlayingItem: Boolean,
        loggedState: State<Boolean>,
    ) : this(0, interactionHandler, brandState, section, webRadio, playerViewModel, null, isPlayingItem,
        loggedState)

    override fun invoke() {
        val brandAnalyticId = (brandState.value as Brand?)?.analyticId
        when (caseId) {
            4, 5 -> {
                val episode = item as Episode
                val episodes = if (caseId == 4) {
                    (section as RenderableSectionEpisodeHorizontalList).list
                } else {
                    // The row plays the whole section, not only its own cards.
                    val row = section as RenderableSectionEpisodeRow
                    row.fulllist ?: row.list
                }
                interactionHandler.sendEvent(brandAnalyticId,
                    if (caseId == 4) (section as RenderableSectionEpisodeHorizontalList).analyticId
                    else (section as RenderableSectionEpisodeRow).analyticId)
                val isCurrent = playerViewModel.currentMetadata.value
                    .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == episode.id.toString()
                if (isCurrent && playerViewModel.isPlaying()) {
                    playerViewModel.pause()
                    return
                }
                val resumePoints = resumePointRepository!!.mergeListResumePoint(episodes, episode).resumePoints
                interactionHandler.play(episode,
                    playerViewModel.buildPlaylist(episodes, resumePoints, PlaylistOrigin.Editorial))
            }
            else -> {
                val webRadio = item as WebRadio
                val list = section as RenderableSectionWebRadioHorizontalList
                interactionHandler.sendEvent(brandAnalyticId, list.analyticId)
                if (isPlayingItem && playerViewModel.isPlaying()) {
                    playerViewModel.stop()
                    return
                }
                // Signed out, the queue is cut to the section's unlogged playlist size (0: no cut).
                val playlist = list.allWebradios ?: list.list
                val queue = if (loggedState?.value != true && list.unLoggedPlaylistSize > 0) {
                    playlist.take(list.unLoggedPlaylistSize)
                } else {
                    playlist
                }
                interactionHandler.play(webRadio, queue)
            }
        }
    }
}
