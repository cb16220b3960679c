/*
 * Wraps a list of marketing banners and an optional analytics id as a renderable cell drawn by
 * MarketingCaroussel, which shows the placeholder effect while showPlaceholder is true.
 */
package app.renderable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.ui.cards.MarketingCaroussel
import app.wall.render.InteractionHandler
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import org.koin.androidx.compose.koinViewModel
import placeholder.placeholder

data class RenderableMarketingCaroussel(
    val caroussel: List<MarketingBanner>,
    val analyticId : String?
) : Renderable()  {

    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        val mainVM: MainViewModel = koinViewModel()
        // The context is read during composition and captured by the click lambda, which passes it
        // with the tapped banner and analyticId to the handler.
        val context = LocalContext.current
        MarketingCaroussel(
        caroussel,
        Modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .placeholder(enabled = showPlaceholder)
            .fillMaxWidth(),
            { banner -> interactionHandler.onMarketingBannerClick(context, banner, analyticId) }

        )
    }

}
