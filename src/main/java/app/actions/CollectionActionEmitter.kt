package app.actions

import androidx.compose.runtime.State
import app.renderable.Renderable
import app.renderable.RenderableSectionCollectionRow
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.PodcastCollection

/**
 * Click on a podcast collection card of a collection row ([row], a
 * [RenderableSectionCollectionRow]): tagged with the current brand ([brandState]) and the row's
 * analytic id, it opens the collection.
 */
class CollectionActionEmitter(
    private val interactionHandler: InteractionHandler,
    private val brandState: State<*>,
    private val row: Renderable,
    private val collection: PodcastCollection,
) : () -> Unit {
    override fun invoke() {
        interactionHandler.sendEvent(
            (brandState.value as Brand?)?.analyticId,
            (row as RenderableSectionCollectionRow).analyticId,
        )
        interactionHandler.showDetail(collection)
    }
}
