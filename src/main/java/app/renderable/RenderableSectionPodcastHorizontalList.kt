/*
 * Lays out a section's podcasts in a horizontal grid with the requested number of lines. Each
 * non-null item is drawn through PodcastGridItemContent with variant 0. All items share one
 * context, brand state and keyboard controller, and this section acts as the renderable.
 */
package app.renderable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.wall.render.InteractionHandler
import app.wall.render.WallSectionRenderer
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel

data class RenderableSectionPodcastHorizontalList(
    val list: List<Podcast>,
    val numberOfLine: Int,
    val analyticId: String?,
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        // Read once here and handed to every item, rather than looked up inside each item.
        val context = LocalContext.current
        val viewModel = koinViewModel<MainViewModel>()
        // With no initial value, this State holds null until the brand LiveData first emits.
        val state = viewModel.currentBrand.observeAsState()
        val keyboardController = LocalSoftwareKeyboardController.current

        // Because the variant is 0, the grid's receiver passed as scope is never cast to RowScope;
        // a null item produces no content for its slot.
        WallSectionRenderer.RenderableHorizontalGrid(list, numberOfLine, 24.dp) { item ->
            if (item != null) PodcastGridItemContent(
                this, item, isLoading, context, interactionHandler, state,
                this@RenderableSectionPodcastHorizontalList, keyboardController, 0
            )
        }
    }
}
