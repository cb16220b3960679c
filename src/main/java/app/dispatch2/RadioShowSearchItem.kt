/*
 * Renders one radio show as a search result card, with its artwork, name and a fixed radio-show
 * label. Each click first hides the keyboard, then logs a search event through the
 * SearchViewModel, then passes the show to the InteractionHandler. The trailing action opens the
 * bottom sheet actions and the card body opens the detail, in the same way as the podcast item.
 */
package app.dispatch2

import app.renderable.Renderable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.RadioShow
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder
import ui.search.SearchGenericCard
import app.R

/**
 * The show is private here, so callers can reach it only through what this card renders.
 */
class RadioShowSearchItem(private val radioShow: RadioShow) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, isLoading: Boolean) {
        // The view model is resolved through Koin on each composition.
        val searchViewModel: SearchViewModel = koinViewModel()
        val softwareKeyboardController = LocalSoftwareKeyboardController.current
        // If analyticId is null, onClick logs an empty string in its place.
        SearchGenericCard(
            modifier = Modifier.placeholder(isLoading),
            imageUrl = radioShow.artworkImage,
            title = radioShow.name,
            description = stringResource(id = R.string.type_radio_show),
            onTrailingClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchSubAction()
                interactionHandler.showBottomSheetActions(radioShow)
            },
            onClick = {
                softwareKeyboardController?.hide()
                searchViewModel.sendEventOnClickSearchResult(radioShow.type, false, radioShow.analyticId ?: "")
                interactionHandler.showDetail(radioShow)
            }
        )
    }

}
