/*
 * Renders a search suggestion as a clickable card; a click reports a user interaction, drops the
 * current keyboard focus and passes the suggestion text to the shared search view model.
 */
package app.dispatch2

import app.renderable.Renderable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import org.koin.compose.viewmodel.koinViewModel
import ui.search.SuggestionCard

class SuggestionItem(
    val suggestion: String,
) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, enabled: Boolean) {
        val viewModel = koinViewModel<SearchViewModel>()
        val focusManager = LocalFocusManager.current
        // The click lambda is remembered with this item, view model, handler and focus manager as
        // keys, so it is rebuilt only when one of them changes.
        SuggestionCard(
            Modifier,
            suggestion,
            onClick = remember(this, viewModel, interactionHandler, focusManager) {
                {
                    interactionHandler.onUserInteraction()
                    focusManager.clearFocus()
                    viewModel.onSuggestionClick(suggestion)
                }
            }
        )
    }
}
