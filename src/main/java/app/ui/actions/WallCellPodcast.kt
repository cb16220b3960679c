/*
 * Renders a podcast as a square wall card whose taps become wall interactions. It reads the
 * current brand from the main view model and passes it as mainState with both actions the card can
 * send.
 */
package app.ui.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.core.getPodcastSubtitle
import app.main.MainViewModel
import app.cards.PodcastSquareCard
import app.wall.render.InteractionHandler
import placeholder.placeholder
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel

/**
 * analyticId is optional; it is forwarded as analyticId on the card tap and as cellPosition on the
 * more tap.
 */
data class WallCellPodcast(
    val item: Podcast,
    val list: List<Podcast>,
    val analyticId: String? = null
) : WallCellEntry<Podcast>() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, trackOpacity: Boolean) {
        val context = LocalContext.current
        val mainViewModel = koinViewModel<MainViewModel>()
        // Observed without an initial value, so mainState stays null until the LiveData emits, and
        // that null reaches both actions.
        val mainState by mainViewModel.currentBrand.observeAsState()

        val keyboardController = LocalSoftwareKeyboardController.current

        // A card tap requests the podcast endpoint through an opacity-capturing interaction. The
        // more tap hides the keyboard first and then opens the podcast's dropdown action with the
        // full list.
        PodcastSquareCard(
            modifier = Modifier.placeholder(trackOpacity),
            title = item.name,
            subtitle = getPodcastSubtitle(context, item.totalEpisodes, item.publisher?.name),
            imageUrl = item.artworkImage.orEmpty(),
            onClick = {
                interactionHandler(
                    WallInteraction.ActionCaptureOpacity(
                        DefaultDropdownAction.CallEndpoint(
                            id = item.id,
                            destination = Destination.PODCAST,
                            analyticId = analyticId,
                            mainState = mainState,
                        )
                    )
                )
            },
            onMoreClick = {
                keyboardController?.hide()
                interactionHandler(
                    WallInteraction.Action(
                        DefaultDropdownAction.Podcast(
                            podcast = item,
                            list = list,
                            cellPosition = analyticId,
                            mainState = mainState,
                        ),
                    )
                )
            },
        )
    }
}
