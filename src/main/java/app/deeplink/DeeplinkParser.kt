package app.deeplink

import android.content.Context
import android.net.Uri
import app.tracking.DeeplinkResult
import fr.zenrevan.nrj.R

/**
 * Reads a resolved deep link: a link in the app's own scheme (R.string.base_url) plays what a
 * `play/radio`, `play/episode` or `play/video` link names by its `url` query parameter, or else
 * opens the screen of its route; a web link opens the web view; anything else is no deep link.
 */
class DeeplinkParser(context: Context) {

    private val scheme = context.getString(R.string.base_url)

    fun parse(deeplink: DeeplinkResult): DeepLinkResult? {
        val link = deeplink.link?.takeIf { it.isNotBlank() } ?: return null
        val uri = Uri.parse(link)
        return when (uri.scheme?.lowercase()) {
            scheme -> parsePlayLink(uri)
                ?: link.substringAfter("://").takeIf { it.isNotBlank() }?.let { DeepLinkResult.DeepLinkScreen(it) }
            "http", "https" -> DeepLinkResult.DeepLinkWebView(link, null)
            else -> null
        }
    }

    /**
     * `play/radio?url=<stream>[&broadcast=<id>]`, `play/episode?url=<audio>[&label=<name>]` and
     * `play/video?url=<video>[&title=<title>]`; null for any other link.
     */
    private fun parsePlayLink(uri: Uri): DeepLinkResult? {
        if (uri.host != "play") return null
        val url = uri.getQueryParameter("url")?.takeIf { it.isNotBlank() } ?: return null
        return when (uri.lastPathSegment) {
            "radio" -> DeepLinkResult.DeepLinkUnsupported(url, uri.getQueryParameter("broadcast")?.toIntOrNull())
            "episode" -> DeepLinkResult.DeepLinkNotFound(url, uri.getQueryParameter("label"))
            "video" -> DeepLinkResult.DeepLinkError(url, uri.getQueryParameter("title"))
            else -> null
        }
    }
}
