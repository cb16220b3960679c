/*
 * Shows a sponsored marketing banner as a generic search card. Its click runs an ActionLambda
 * built from the banner, the search view model, the keyboard controller and the context. The
 * action is remembered so that recomposition reuses it.
 */
package app.dispatch2

import app.renderable.Renderable
import app.R
import app.search.ui.SearchViewModel
import app.wall.render.InteractionHandler
import ui.search.SearchGenericCard
import placeholder.placeholder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import org.koin.androidx.compose.koinViewModel

class MarketingBannerContent(private val marketingBanner: MarketingBanner) : Renderable() {
    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler, isLoading: Boolean,
    ) {
        val viewModel = koinViewModel<SearchViewModel>()
        val context = LocalContext.current
        val controller = LocalSoftwareKeyboardController.current
        SearchGenericCard(
            modifier = Modifier.placeholder(isLoading),
            imageUrl = marketingBanner.squareImage,
            title = marketingBanner.name,
            description = stringResource(R.string.search_card_category_sponsored_by),
            onClick = remember(controller, viewModel, this, context) {
                // Inside remember's lambda, this still refers to the banner content, and the fixed
                // argument 1 is passed as given. The cast to () -> Unit lets the result be used as
                // onClick.
                ActionLambda(
                    controller,
                    viewModel,
                    this,
                    context,
                    1
                ) as () -> Unit
            }
        )
    }

    /**
     * Gives outside callers the banner, which the class keeps private.
     */
    fun getMarketingBanner(): MarketingBanner {
        return marketingBanner
    }
}
