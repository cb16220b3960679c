package app.renderable

import androidx.compose.runtime.Composable
import app.ui.actions.WallCellMixtape
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Mixtape

/** One row of a mixtape wall: each item is drawn by its wall cell, which plays it within [fullList]. */
data class RenderableMixtapeRow(
    val list: List<Mixtape>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean,
    val fullList: List<Mixtape>,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        WallSectionRenderer.RenderableVerticalGridRow(list, numberOfColumn, lastRow) { item ->
            WallCellMixtape(item, fullList, analyticId).Composable(interactionHandler, showPlaceholder)
        }
    }
}
