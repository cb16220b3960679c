package app.alarm2

import androidx.compose.runtime.State
import app.cast2.PlayerViewModel
import app.renderable.RenderableMixtapeRow
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Mixtape

/**
 * Play button of a mixtape card of [row]: whatever plays is stopped first; the current mixtape
 * ([isCurrent]) is left stopped, any other one plays with the row's full list queued.
 * [isDownloaded] is the card's download state, read at click time.
 */
class MixtapeActionLambda(
    private val isDownloaded: State<Boolean>,
    private val playerViewModel: PlayerViewModel,
    private val isCurrent: Boolean,
    private val interactionHandler: InteractionHandler,
    private val mixtape: Mixtape,
    private val row: RenderableMixtapeRow,
) : () -> Unit {
    override fun invoke() {
        playerViewModel.popStation()
        playerViewModel.stop()
        if (isCurrent) return
        interactionHandler.play(mixtape, row.fullList)
    }
}
