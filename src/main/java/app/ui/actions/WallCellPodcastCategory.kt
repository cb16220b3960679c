/*
 * Shows one podcast category as a horizontal card on the wall and turns a tap into navigation to
 * that category. Each tap builds a DefineAction that carries the current brand for analytics. The
 * action is bound to the given InteractionHandler through BoundAction and invoked at once.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.cards.CategoryHorizontalCard
import app.invalidation.BoundAction
import app.main.MainViewModel
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.PodcastCategory
import org.koin.androidx.compose.koinViewModel

class WallCellPodcastCategory(
    val item: PodcastCategory,
    val list: List<PodcastCategory>,
    val analyticId: String? = null
) : DefaultLambda(0) {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isPlaceHolder: Boolean) {
        val viewModel = koinViewModel<MainViewModel>()

        // The value is read through a delegate, so onClick sees the brand current at tap time. It
        // is null while the LiveData holds no value.
        val player by viewModel.currentBrand.observeAsState()

        // A missing image is passed as an empty string, and the placeholder modifier takes effect
        // while isPlaceHolder is true.
        CategoryHorizontalCard(
            modifier = Modifier
                .placeholder(isPlaceHolder),
            image = item.image ?: "",
            label = item.name,
            onClick = {
                BoundAction(
                    DefineAction(
                        action = Action.NavigateToPodcastCategory(
                            podcastCategory = item
                        ),
                        sendAnalytics = true,
                        originalAction = this,
                        analyticsPlayer = player,
                        analyticsViewSource = ViewSource.WALL,
                        analyticsIndex = null
                    ),
                    interactionHandler
                )()
            }
        )
    }
}
