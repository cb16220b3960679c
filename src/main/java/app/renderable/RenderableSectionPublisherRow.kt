/*
 * Renders one row of a vertical publisher grid, using numberOfColumn as the cross-axis count and
 * lastRow as the last-row flag. Each Publisher becomes a 420 dp wide RedshiftVerticalPublisherCard
 * that is styled from the observed brand state. Taps go to InteractionHandler.showDetail. Unlike
 * the podcast row, no start padding is passed, so the renderer's default applies.
 */
package app.renderable

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Publisher
import org.koin.androidx.compose.koinViewModel

data class RenderableSectionPublisherRow(
    val list: List<Publisher>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean
) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isVisible: Boolean) {
        // Delegated state, so a change of the current brand recomposes the row's cards.
        val uiState by koinViewModel<MainViewModel>().currentBrand.observeAsState()
        // The when has no else branch; because its result is not used, items that are not a
        // Publisher compile fine and simply draw nothing.
        WallSectionRenderer.RenderableVerticalGridRow(
            list = list,
            crossAxisCount = numberOfColumn,
            isLastRow = lastRow,
            rowItem = {
                when (val item = it) {
                    is Publisher -> RedshiftVerticalPublisherCard(
                        publisher = item,
                        isVisible = isVisible,
                        onItemClick = {
                            interactionHandler.showDetail(item)
                        },
                        uiState = uiState,
                        modifier = Modifier.width(420.dp)
                    )
                }
            }
        )
    }

}
