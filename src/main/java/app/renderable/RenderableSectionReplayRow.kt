package app.renderable

import androidx.compose.runtime.Composable
import app.ui.actions.WallCellReplay
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Replay

/** One row of a vertical Replay grid: each item is drawn by its wall cell. */
data class RenderableSectionReplayRow(
    val list: List<Replay>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        WallSectionRenderer.RenderableVerticalGridRow(list, numberOfColumn, lastRow) { item ->
            WallCellReplay(item, list, analyticId).Composable(interactionHandler, showPlaceholder)
        }
    }
}
