/*
 * Renders one podcast as a search result card, using the podcast's artwork and name with a fixed
 * podcast-type label as the description. Both click callbacks follow the same order: hide the soft
 * keyboard, send a search analytics event through the Koin-provided SearchViewModel, then hand the
 * podcast to the InteractionHandler. The trailing action goes to showBottomSheetActions and the
 * card body goes to showDetail.
 */
package app.dispatch2

import app.renderable.Renderable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.Podcast
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder
import ui.search.SearchGenericCard
import app.R

class PodcastSearchItem(val podcast: Podcast) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        val searchViewModel: SearchViewModel = koinViewModel()
        // This is read during composition so the click lambdas, which run outside composition, can
        // use it; it may be null, so the lambdas use safe calls.
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // In onClick, a podcast with no analyticId is reported with an empty string, and the false
        // flag is the same for every podcast click.
        SearchGenericCard(
            modifier = Modifier.placeholder(isLoading),
            imageUrl = podcast.artworkImage,
            title = podcast.name,
            description = stringResource(id = R.string.type_podcast),
            onTrailingClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchSubAction()
                interactionHandler.showBottomSheetActions(podcast)
            },
            onClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchResult(podcast.type, false, podcast.analyticId ?: "")
                interactionHandler.showDetail(podcast)
            }
        )
    }

}
