package app.renderable

import androidx.compose.runtime.Composable
import app.ui.actions.WallCellReplay
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Replay

/** A horizontally scrolled Replay grid of [numberOfLine] lines: each item is drawn by its wall cell. */
data class RenderableSectionReplayHorizontalList(
    val list: List<Replay>,
    val numberOfLine: Int,
    val analyticId: String?,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        WallSectionRenderer.RenderableHorizontalGrid(list, numberOfLine) { item ->
            if (item != null) WallCellReplay(item, list, analyticId).Composable(interactionHandler, showPlaceholder)
        }
    }
}
