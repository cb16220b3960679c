/*
 * Draws one row of a vertical podcast category grid by passing its categories, column count and
 * last-row flag to the shared grid-row renderer.
 */
package app.renderable

import androidx.compose.runtime.Composable
import app.ui.actions.WallCellPodcastCategory
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.PodcastCategory

/** One row of a vertical PodcastCategory grid: each item is drawn by its wall cell. */
data class RenderableSectionPodcastCategoryRow(
    val list: List<PodcastCategory>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        // Each cell gets this row's list as its context, not the whole grid's categories.
        WallSectionRenderer.RenderableVerticalGridRow(list, numberOfColumn, lastRow) { item ->
            WallCellPodcastCategory(item, list, analyticId).Composable(interactionHandler, showPlaceholder)
        }
    }
}
