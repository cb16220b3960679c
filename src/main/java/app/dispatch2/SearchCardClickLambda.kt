package app.dispatch2

import android.content.Context
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.search.ui.SearchViewModel
import fr.zenrevan.nrj.WebViewActivity

/**
 * Click of a sponsored search card: hides the keyboard, tags the click and opens the banner's page.
 */
class SearchCardClickLambda(
    private val controller: SoftwareKeyboardController?,
    private val viewModel: SearchViewModel,
    private val content: MarketingBannerContent,
    private val context: Context,
    private val caseId: Int,
) : () -> Unit {
    override fun invoke() {
        val banner = content.getMarketingBanner()
        controller?.hide()
        viewModel.sendEventOnClickSearchResult(banner.type, false, banner.analyticId ?: "")
        WebViewActivity.launch(context, banner.name, banner.url ?: "", banner.webViewAuth)
    }
}
