package app.renderable

import androidx.compose.runtime.State
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.WallLink

/**
 * Click on a wall link card of a wall link row ([row], a [RenderableSectionWallLinkRow]): tagged
 * with the current brand ([brandState]) and the row's analytic id, it opens the link's wall.
 * [caseId] 0 is the full image card, 1 the square one; both do the same.
 */
class AdQueueItem(
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val row: Renderable,
    private val wallLink: WallLink,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        interactionHandler.sendEvent(
            (brandState.value as Brand?)?.analyticId,
            (row as RenderableSectionWallLinkRow).analyticId,
        )
        // A link without a wall request leads nowhere.
        wallLink.wallRequest?.let { interactionHandler.showDynamicWall(it) }
    }
}
