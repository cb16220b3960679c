/*
 * Shows one replay as a vertical poster card with two separate tap paths. The card body opens the
 * replay's details by id, while the play control starts the replay with autoPlay set. The details
 * path goes through DefineAction and BoundAction with analytics flagged. The play path instead
 * hands the replay, the brand, the InteractionHandler and the software keyboard controller to
 * ActionLambda and invokes it.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.dispatch2.ActionLambda
import app.invalidation.BoundAction
import app.main.MainViewModel
import app.replays.ReplayVerticalCard
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Replay
import org.koin.androidx.compose.koinViewModel

data class WallCellReplay(
    val item: Replay,
    val list: List<Replay>,
    val analyticId: String? = null
) : DefaultLambda(0) {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isPlaceHolder: Boolean) {
        val viewModel = koinViewModel<MainViewModel>()

        val player by viewModel.currentBrand.observeAsState()
        // The controller is read during composition, because a composition local cannot be read
        // inside the click lambdas. It may be null when no keyboard controller is provided.
        val keyboardController = LocalSoftwareKeyboardController.current

        // Details navigation receives only item.id, whereas playback receives the whole Replay
        // object.
        ReplayVerticalCard(
            modifier = Modifier
                .placeholder(isPlaceHolder),
            imageUrl = item.posterImage,
            title = item.name,
            onClick = {
                BoundAction(
                    DefineAction(
                        action = Action.NavigateToReplayDetails(
                            id = item.id
                        ),
                        sendAnalytics = true,
                        originalAction = this,
                        analyticsPlayer = player,
                        analyticsViewSource = ViewSource.WALL,
                        analyticsIndex = null
                    ),
                    interactionHandler
                )()
            },
            playAction = {
                ActionLambda(
                    action = Action.PlayReplay(
                        replay = item,
                        autoPlay = true
                    ),
                    originalAction = this,
                    handler = interactionHandler,
                    analyticsPlayer = player,
                    keyboardController = keyboardController
                )()
            }
        )
    }
}
