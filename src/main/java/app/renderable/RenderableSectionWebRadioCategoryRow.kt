package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import fr.zenrevan.nrjnetwork.model.WebRadioCategory
import org.koin.androidx.compose.koinViewModel
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer

/**
 * An interactive collection
 *
 * @param list the categories to display
 * @param analyticId the id of the analytic tag
 * @param numberOfColumn a hint on the number of requested colums
 */
data class RenderableSectionWebRadioCategoryRow(
    val list: List<WebRadioCategory>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean
) : Renderable() {

    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler,
        placeholderEnabled: Boolean
    ) {
        val viewModel = koinViewModel<MainViewModel>()
        // Observed as state so a change of filters recomposes every category cell in the row.
        val filters by viewModel.currentBrand.observeAsState()
        // Lays out this row's categories across numberOfColumn columns. lastRow is passed on to
        // the grid row, and the cell index is ignored.
        WallSectionRenderer.RenderableVerticalGridRow(
            list,
            numberOfColumn,
            lastRow,
        ) { _, category ->
            RenderableSectionWebRadioCategory(
                category = category,
                filters = filters,
                interactionHandler = interactionHandler,
                analyticId = analyticId,
                placeholderEnabled = placeholderEnabled
            )
        }
    }
}
