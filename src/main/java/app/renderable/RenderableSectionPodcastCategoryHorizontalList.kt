package app.renderable

import androidx.compose.runtime.Composable
import app.ui.actions.WallCellPodcastCategory
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.PodcastCategory

/** A horizontally scrolled PodcastCategory grid of [numberOfLine] lines: each item is drawn by its wall cell. */
data class RenderableSectionPodcastCategoryHorizontalList(
    val list: List<PodcastCategory>,
    val numberOfLine: Int,
    val analyticId: String?,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        WallSectionRenderer.RenderableHorizontalGrid(list, numberOfLine) { item ->
            if (item != null) WallCellPodcastCategory(item, list, analyticId).Composable(interactionHandler, showPlaceholder)
        }
    }
}
