package app.renderable

import androidx.compose.runtime.State
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Episode

/**
 * Expands an episode card into its episode: tagged with the current brand ([brandState]) and the
 * section's analytic id, it opens the episode among the section's episodes. Case 0 is the grid
 * ([RenderableSectionEpisodeHorizontalList]), case 1 the row ([RenderableSectionEpisodeRow]).
 */
class EpisodeExpandLambda(
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val section: Renderable,
    private val episode: Episode,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        val brandAnalyticId = (brandState.value as Brand?)?.analyticId
        if (caseId == 0) {
            val grid = section as RenderableSectionEpisodeHorizontalList
            interactionHandler.sendEvent(brandAnalyticId, grid.analyticId)
            interactionHandler.openEpisode(episode, grid.list)
        } else {
            val row = section as RenderableSectionEpisodeRow
            interactionHandler.sendEvent(brandAnalyticId, row.analyticId)
            interactionHandler.openEpisode(episode, row.fulllist ?: row.list)
        }
    }
}
