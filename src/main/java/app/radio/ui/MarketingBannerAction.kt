package app.radio.ui

import android.content.Context
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrjnetwork.model.MarketingBanner
import fr.zenrevan.nrjnetwork.model.RadioShowDetail

// Sends the tap and web view events, then opens the banner's page in the web view
fun marketingClickHandler(
    expandedPlayerRestarter: ExpandedPlayerRestarter,
    context: Context
): (MarketingBanner) -> Unit = { marketing ->
    expandedPlayerRestarter.sendTapEvent(
        "bloc_marketing",
        marketing.analyticId ?: "",
        marketing.url
    )
    expandedPlayerRestarter.sendWebviewEvent()

    WebViewActivity.launch(
        context,
        "",
        marketing.url.orEmpty(),
        marketing.webViewAuth
    )
}

// Resolves a page index to its banner; indexes without a banner are ignored
fun marketingPageClickHandler(
    radioShowDetail: RadioShowDetail,
    onMarketingClick: (MarketingBanner) -> Unit
): (Int) -> Unit = { index ->
    radioShowDetail.marketings?.getOrNull(index)?.let { onMarketingClick(it) }
}

/** The radio show screen's marketing click: opens [marketing]'s page as [marketingClickHandler] does. */
fun ExpandedPlayerRestarter.download(context: Context, marketing: MarketingBanner) =
    marketingClickHandler(this, context)(marketing)
