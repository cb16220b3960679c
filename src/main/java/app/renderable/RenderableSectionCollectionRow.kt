/*
 * Renders one row of a podcast-collection grid by handing the row's collections to
 * WallSectionRenderer, which lays them out across numberOfColumn cells and marks the final row.
 * Each cell is drawn as a collection card by a SectionCardRenderer built for this row.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import org.koin.androidx.compose.koinViewModel
import androidx.compose.runtime.MutableState

data class RenderableSectionCollectionRow(
    val list: List<PodcastCollection>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean
) : Renderable() {

    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler,
        placeholderVisible: Boolean
    ) {
        // The view model comes from Koin, and currentBrand is observed as Compose state so the row
        // recomposes when it changes; that state is passed on to every card's click handler.
        val mainViewModel: MainViewModel = koinViewModel<MainViewModel>()
        val state = mainViewModel.currentBrand.observeAsState()
        val cardRenderer = SectionCardRenderer(placeholderVisible, interactionHandler, state as MutableState<*>, this)
        WallSectionRenderer.RenderableVerticalGridRow(
            list = list,
            crossAxisCount = numberOfColumn,
            isLastRow = lastRow,
            rowItem = { item -> cardRenderer.verticalPodcastCollections(this, item) }
        )
    }
}
