package app.renderable

import androidx.compose.runtime.State
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * Click on a podcast card: tagged with the current brand ([brandState]) and the section's analytic
 * id, it opens the podcast. Case 4 is the horizontal grid
 * ([RenderableSectionPodcastHorizontalList]), case 5 the row ([RenderableSectionPodcastRow]).
 */
class PodcastClickLambda(
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val section: Renderable,
    private val podcast: Podcast,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        val sectionAnalyticId = if (caseId == 4) {
            (section as RenderableSectionPodcastHorizontalList).analyticId
        } else {
            (section as RenderableSectionPodcastRow).analyticId
        }
        interactionHandler.sendEvent((brandState.value as Brand?)?.analyticId, sectionAnalyticId)
        interactionHandler.showDetail(podcast)
    }
}
