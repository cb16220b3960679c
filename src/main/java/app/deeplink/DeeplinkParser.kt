package app.deeplink

import android.content.Context
import android.net.Uri
import app.alarm.NavRoutes
import app.tracking.DeeplinkResult
import fr.zenrevan.nrj.R

/**
 * Reads a resolved deep link: a link in the app's own scheme (R.string.base_url) plays what a
 * `play/radio`, `play/episode` or `play/video` link names by its `url` query parameter, or else
 * opens the screen of its route when the navigation graph has that route; a web link opens the web
 * view; anything else is no deep link (the start goes on as without a link: auto-play, start tab).
 */
class DeeplinkParser(context: Context) {

    private val scheme = context.getString(R.string.base_url)

    fun parse(deeplink: DeeplinkResult): DeepLinkResult? {
        val link = deeplink.link?.takeIf { it.isNotBlank() } ?: return null
        val uri = Uri.parse(link)
        return when (uri.scheme?.lowercase()) {
            scheme -> parsePlayLink(uri)
                ?: link.substringAfter("://").takeIf { isKnownRoute(it) }?.let { DeepLinkResult.DeepLinkScreen(it) }
            "http", "https" -> DeepLinkResult.DeepLinkWebView(link, null)
            else -> null
        }
    }

    /** Whether [route] names a destination of MainNavHost's graph (a `{param}` takes any segment). */
    private fun isKnownRoute(route: String): Boolean {
        val segments = route.substringBefore('?').split('/')
        return graphRoutes.any { pattern ->
            val parts = pattern.split('/')
            parts.size == segments.size && parts.indices.all { i ->
                (parts[i].startsWith("{") && segments[i].isNotEmpty()) || parts[i] == segments[i]
            }
        }
    }

    /** The routes NavGraphLambda registers. */
    private val graphRoutes = with(NavRoutes) {
        listOf(
            WebRadio, Podcasts, Direct, Library, Explorer, LorvaTec, Search, GlobalSearch, LocalSearch,
            UserConnectionLibrary, ResumeReading, LastEpisodes, OfflineEpisodes, OfflineMixtapes, Settings,
            TitlesBroadCast, WallStatic, WallDynamic, PodcastDetail, RadioShowDetail, Alarm, RecentlyListened,
            DrataDex
        )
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
