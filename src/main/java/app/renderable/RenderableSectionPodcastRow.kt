/*
 * Renders one row of a vertical grid section for the wall from a list of podcasts. Composable
 * reads the current brand from the Koin-provided MainViewModel as Compose state. It then hands the
 * list, column count and last-row flag to WallSectionRenderer.RenderableVerticalGridRow with a 24
 * dp start padding. Each cell is chosen by the item's runtime type: a 360 dp ProgrammeCard, a 196
 * dp Podcast card, or nothing for other types. Taps are routed back through the
 * InteractionHandler's showDetail.
 */
package app.renderable

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel

/**
 * numberOfColumn becomes the grid's cross-axis count and lastRow its isLastRow flag, so one
 * instance describes exactly one row.
 */
data class RenderableSectionPodcastRow(
    val list: List<Podcast>,
    val numberOfColumn: Int,
    val analyticId: String?,
    val lastRow: Boolean
) : Renderable() {
    /**
     * isVisible is forwarded unchanged to every card in the row.
     */
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isVisible: Boolean) {
        val context = LocalContext.current
        // Delegating with by re-reads the brand on each LiveData change, so every card recomposes
        // when the brand switches; the value may be null until the LiveData holds one.
        val uiState by koinViewModel<MainViewModel>().currentBrand.observeAsState()
        val keyboardController = LocalSoftwareKeyboardController.current
        // The favourite toggle uses the same showDetail entry as a plain tap. It wraps the request
        // in an Action named after ProgrammeActionId.FAVORITE, with a map holding the podcast id
        // under "id" and the toggled state under "newIsSelected".
        WallSectionRenderer.RenderableVerticalGridRow(
            list = list,
            crossAxisCount = numberOfColumn,
            isLastRow = lastRow,
            startPadding = 24.dp,
            rowItem = {
                when (val item = it) {
                    is Programme -> ProgrammeCard(
                        programme = item, isVisible = isVisible,
                        onItemClick = {
                            interactionHandler.showDetail(item)
                        }, onFavoriteClick = { newIsSelected ->
                            interactionHandler.showDetail(
                                Action(
                                    ProgrammeActionId.FAVORITE.name,
                                    mapOf(
                                        "id" to item.audioStream?.podcast?.id!!,
                                        "newIsSelected" to newIsSelected
                                    ),
                                    null,
                                    null
                                )
                            )
                        }, uiState = uiState, Modifier.width(360.dp)
                    )

                    is Podcast -> Podcast(
                        podcast = item, isVisible = isVisible,
                        onItemClick = {
                            interactionHandler.showDetail(item)
                        }, uiState = uiState, modifier = Modifier.width(196.dp)
                    )


                    else -> Unit
                }
            }
        )
    }
}
