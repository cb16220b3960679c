package app.renderable

import android.content.Context
import app.wall.render.InteractionHandler
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrjnetwork.model.MarketingBanner

/**
 * Click on [banner], a page of the marketing carousel of the section [analyticId]: the tap and web
 * view events, then the banner's page in the web view.
 */
fun InteractionHandler.onMarketingBannerClick(context: Context, banner: MarketingBanner, analyticId: String?) {
    sendTapEvent("bloc_marketing", banner.analyticId ?: "", banner.url.orEmpty())
    sendWebviewEvent()
    WebViewActivity.launch(context, banner.name, banner.url.orEmpty(), banner.webViewAuth)
}
