/*
 * Shows one publisher as a horizontal card on the wall and turns a tap into navigation to that
 * publisher. The tap builds an analytics-enabled DefineAction with ViewSource.WALL, no index and
 * the brand observed from MainViewModel. It binds that action to the InteractionHandler with
 * BoundAction and invokes the result straight away.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.invalidation.BoundAction
import app.main.MainViewModel
import app.cards.publisher.PublisherHorizontalCard
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Publisher
import org.koin.androidx.compose.koinViewModel

data class WallCellPublisher(
    val item: Publisher,
    val list: List<Publisher>,
    val analyticId: String? = null
) : DefaultLambda(0) {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isPlaceHolder: Boolean) {
        // koinViewModel resolves MainViewModel from the current ViewModelStoreOwner, so cells
        // under the same owner share one instance and therefore one brand.
        val viewModel = koinViewModel<MainViewModel>()

        val player by viewModel.currentBrand.observeAsState()

        // A null horizontal image becomes an empty string.
        PublisherHorizontalCard(
            modifier = Modifier
                .placeholder(isPlaceHolder),
            image = item.horizontalImage ?: "",
            label = item.name,
            onClick = {
                BoundAction(
                    DefineAction(
                        action = Action.NavigateToPublisher(
                            publisher = item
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
