package fr.zenrevan.nrj

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.fragment.app.FragmentActivity
import app.screens.GenericWebPageScreen
import app.theme.NRJRadioNewAppTheme
import fr.zenrevan.nrjnetwork.model.WebViewAuth

/**
 * Shows a web page (marketing banners, web links of the walls, deep links to pages) with its
 * title; with [WebViewAuth.Token] the page gets the signed-in user's token.
 */
class WebViewActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        val injectUserToken = intent.getStringExtra(EXTRA_AUTH) == WebViewAuth.Token.name
        setContent {
            NRJRadioNewAppTheme {
                GenericWebPageScreen(title = title, urlPage = url, injectUserToken = injectUserToken)
            }
        }
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        private const val EXTRA_AUTH = "web_view_auth"

        /** The page's top bar always shows; [withTopBar] is what the callers ask for. */
        fun createIntent(context: Context, title: String, url: String, withTopBar: Boolean): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)

        fun launch(context: Context, pageName: String, sourceUrl: String, webViewAuth: WebViewAuth?) {
            val intent = createIntent(context, pageName, sourceUrl, withTopBar = true)
                .putExtra(EXTRA_AUTH, (webViewAuth ?: WebViewAuth.None).name)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
