package app.renderable

import androidx.compose.runtime.State
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * Click on a card of a section row: tagged with the current brand ([brandState]) and the row's
 * analytic id, it opens the card's item (a wall link opens its wall; a category tap is tracked
 * first). [caseId] names the row: 2 and 3 the podcast category list and row, 6 and 7 the
 * publisher list and row, 12 the wall link list, 13 and 14 the web radio category list and row.
 */
class CardActionEmitter private constructor(
    private val caseId: Int,
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val row: Renderable,
    private val item: IncludedContent,
) : () -> Unit {

    /** The category cards pass their item before the brand state. */
    constructor(
        interactionHandler: InteractionHandler,
        item: IncludedContent,
        brandState: State<*>,
        row: Renderable,
        caseId: Int,
    ) : this(caseId, interactionHandler, brandState, row, item)

    constructor(
        interactionHandler: InteractionHandler,
        brandState: State<*>,
        row: Renderable,
        item: IncludedContent,
        caseId: Int,
    ) : this(caseId, interactionHandler, brandState, row, item)

    override fun invoke() {
        val rowAnalyticId = when (caseId) {
            2 -> (row as RenderableSectionPodcastCategoryHorizontalList).analyticId
            3 -> (row as RenderableSectionPodcastCategoryRow).analyticId
            6 -> (row as RenderableSectionPublisherHorizontalList).analyticId
            7 -> (row as RenderableSectionPublisherRow).analyticId
            12 -> (row as RenderableSectionWallLinkHorizontalList).analyticId
            13 -> (row as RenderableSectionWebRadioCategoryHorizontalList).analyticId
            14 -> (row as RenderableSectionWebRadioCategoryRow).analyticId
            else -> throw IllegalArgumentException("caseId")
        }
        interactionHandler.sendEvent((brandState.value as Brand?)?.analyticId, rowAnalyticId)
        when (item) {
            is PodcastCategory -> {
                interactionHandler.trackCategoryTap(item.name, true)
                interactionHandler.showDetail(item)
            }
            is WebRadioCategory -> {
                interactionHandler.trackCategoryTap(item.name, false)
                interactionHandler.showDetail(item)
            }
            // A link without a wall request leads nowhere.
            is WallLink -> item.wallRequest?.let { interactionHandler.showDynamicWall(it) }
            else -> interactionHandler.showDetail(item)
        }
    }
}
