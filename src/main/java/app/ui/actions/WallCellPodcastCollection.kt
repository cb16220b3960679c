/*
 * Shows one podcast collection as a card with image, title and description, and turns a tap into
 * navigation to that collection. The tap builds a DefineAction flagged for analytics, holding the
 * current brand and this cell as its origin. BoundAction wraps it with the InteractionHandler and
 * runs it at once.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.cards.collection.CollectionCard
import app.invalidation.BoundAction
import app.main.MainViewModel
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.PodcastCollection
import org.koin.androidx.compose.koinViewModel

data class WallCellPodcastCollection(
    val item: PodcastCollection,
    val list: List<PodcastCollection>,
    val analyticId: String? = null
) : DefaultLambda(0) {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isPlaceHolder: Boolean) {
        val viewModel = koinViewModel<MainViewModel>()

        // The brand is observed from the shared MainViewModel, and the delegate is read when
        // onClick runs, so the action carries the latest brand or null.
        val player by viewModel.currentBrand.observeAsState()

        // A null horizontal image and a null description each fall back to an empty string.
        CollectionCard(
            modifier = Modifier
                .placeholder(isPlaceHolder),
            image = item.horizontalImage ?: "",
            title = item.name,
            description = item.description ?: "",
            onClick = {
                BoundAction(
                    DefineAction(
                        action = Action.NavigateToPodcastCollection(
                            podcast = CollectionAudio.fromPodcast(item)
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
