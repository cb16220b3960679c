/*
 * Renders a list of publishers as a horizontal grid whose cross-axis count is numberOfLine. Each
 * Publisher gets a RedshiftHorizontalPublisherCard that receives the current brand state from the
 * MainViewModel. Taps are forwarded to InteractionHandler.showDetail.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Publisher
import org.koin.androidx.compose.koinViewModel

data class RenderableSectionPublisherHorizontalList(
    val list: List<Publisher>,
    val numberOfLine: Int,
    val analyticId: String?
) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isVisible: Boolean) {
        // Observed as state so a brand change recomposes every card; the value may be null before
        // the LiveData is set.
        val uiState by koinViewModel<MainViewModel>().currentBrand.observeAsState()
        // The else branch yields Unit, so an item that is not a Publisher leaves its cell empty
        // instead of drawing a card.
        WallSectionRenderer.RenderableHorizontalGrid(
            list = list,
            crossAxisCount = numberOfLine,
            columnItem = {
                when (val item = it) {
                    is Publisher -> RedshiftHorizontalPublisherCard(
                        publisher = item,
                        isVisible = isVisible,
                        onItemClick = {
                            interactionHandler.showDetail(item)
                        },
                        uiState = uiState,
                    )

                    else -> Unit
                }
            }
        )
    }
}
