/*
 * Renders one WallLink as a card picked by its cardLayout and sends taps back through the
 * InteractionHandler, passing the cell itself with the app config from MainViewModel.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import app.cards.walllink.WallLinkFullImageCard
import app.cards.walllink.WallLinkSquareImageCard
import app.main.MainViewModel
import placeholder.placeholder
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.WallLink
import fr.zenrevan.nrjnetwork.model.WallLinkCardLayoutType
import org.koin.compose.viewmodel.koinViewModel

data class WallLinkCell(
    val item: WallLink,
    val list: List<WallLink>,
    val analyticId: String? = null,
) : DefaultLambda() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        // The click lambdas read configState.value when tapped, so they send the latest config, or
        // null before the LiveData has emitted.
        val configState = koinViewModel<MainViewModel>().config.observeAsState()

        // SquareImage gets the square card with no modifier, and FullImage gets the full card
        // wrapped by Modifier.placeholder(isLoading); a null title becomes an empty string in
        // both.
        when (item.cardLayout) {
            WallLinkCardLayoutType.SquareImage -> {
                WallLinkSquareImageCard(
                    image = item.image,
                    title = item.title ?: "",
                    onClick = {
                        interactionHandler.onClick(this, configState.value)
                    },
                )
            }

            WallLinkCardLayoutType.FullImage -> {
                WallLinkFullImageCard(
                    Modifier.placeholder(isLoading),
                    image = item.image,
                    title = item.title ?: "",
                    onClick = {
                        interactionHandler.onClick(this, configState.value)
                    },
                )
            }
        }
    }
}
