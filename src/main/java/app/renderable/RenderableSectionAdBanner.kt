/*
 * Wraps one ad banner as a renderable cell that logs it under the pubTab tag on each composition
 * and draws it with GamBannerAd, ignoring showPlaceholder and the handler.
 */
package app.renderable

import androidx.compose.runtime.Composable
import app.ads.GamBannerAd
import fr.zenrevan.nrjnetwork.model.AdBanner
import app.wall.render.InteractionHandler
import timber.log.Timber

data class RenderableSectionAdBanner(
    val adBanner: AdBanner
) : Renderable() {
    @Composable
    override fun Composable(interactionHandler: InteractionHandler, showPlaceholder: Boolean) {
        Timber.tag("pubTab").d("$adBanner")

        GamBannerAd(
            adBanner = adBanner
        )
    }
}
