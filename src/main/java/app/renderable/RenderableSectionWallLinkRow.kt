/*
 * Renders one row of a vertical wall-link grid. It observes the main view model's current brand
 * and passes it to each cell's RenderableItem with this section as its source.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState

import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.WallLink
import org.koin.androidx.compose.koinViewModel

data class RenderableSectionWallLinkRow(
    val list: List<WallLink>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, redraw: Boolean) {
        val viewModel = koinViewModel<MainViewModel>()
        // With no initial value, the state starts from the LiveData's current value, which may be
        // null.
        val playerState = viewModel.currentBrand.observeAsState()
        // numberOfColumn sets how many cells sit across the row, and lastRow tells the renderer
        // whether this row ends the grid.
        WallSectionRenderer.RenderableVerticalGridRow(
            list = this.list,
            crossAxisCount = this.numberOfColumn,
            isLastRow = this.lastRow
        ) { item ->
            RenderableItem(item, redraw, interactionHandler, playerState.value, this@RenderableSectionWallLinkRow)
        }
    }
}
