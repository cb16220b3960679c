/*
 * Shows one auto-completion entry as a card with its text and highlights. A click clears focus,
 * sends the text as an analytics event through SearchViewModel, then opens the detail for the
 * whole SearchAutoComplete through the InteractionHandler.
 */
package app.dispatch2

import app.renderable.Renderable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.SearchAutoComplete
import org.koin.compose.viewmodel.koinViewModel
import ui.search.AutoCompletionCard

class SearchAutoCompleteRenderable(
    val searchAutoComplete: SearchAutoComplete
) : Renderable() {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, modifier: Boolean) {
        // The view model comes from Koin inside the composable. The modifier flag is not used.
        val searchViewModel: SearchViewModel = koinViewModel()
        val focusManager = LocalFocusManager.current

        AutoCompletionCard(
            modifier = Modifier,
            label = searchAutoComplete.text,
            highlights = searchAutoComplete.highlights,
            onClick = {
                focusManager.clearFocus()
                searchViewModel.sendEventOnClickAutoCompletion(searchAutoComplete.text)
                interactionHandler.showDetail(searchAutoComplete)
            }
        )
    }
}
