package app.deeplink

import android.content.Context
import android.net.Uri
import app.tracking.DeeplinkResult
import fr.zenrevan.nrj.R

/**
 * Reads a resolved deep link: a link in the app's own scheme (R.string.base_url) opens the screen
 * of its route, a web link opens the web view; anything else is no deep link.
 */
class DeeplinkParser(context: Context) {

    private val scheme = context.getString(R.string.base_url)

    fun parse(deeplink: DeeplinkResult): DeepLinkResult? {
        val link = deeplink.link?.takeIf { it.isNotBlank() } ?: return null
        val uri = Uri.parse(link)
        return when (uri.scheme?.lowercase()) {
            scheme -> link.substringAfter("://").takeIf { it.isNotBlank() }?.let { DeepLinkResult.DeepLinkScreen(it) }
            "http", "https" -> DeepLinkResult.DeepLinkWebView(link, null)
            else -> null
        }
    }
}
