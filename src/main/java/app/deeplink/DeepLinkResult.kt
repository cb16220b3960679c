package app.deeplink

import fr.zenrevan.nrjnetwork.model.WebViewAuth

/** What a deep link opens, as [DeeplinkParser] reads it; the start-up view model carries it out. */
sealed class DeepLinkResult {
    /** A web page, opened in the app's web view with the sign-in it asks for. */
    data class DeepLinkWebView(val url: String, val webViewAuth: WebViewAuth?) : DeepLinkResult()

    /** A screen of the app: [uri] is its route. */
    data class DeepLinkScreen(val uri: String) : DeepLinkResult()

    /** A radio stream to play, from the broadcast [firstBroadcastId] when given. */
    data class DeepLinkUnsupported(val streamUrl: String, val firstBroadcastId: Int?) : DeepLinkResult()

    /** An episode to play, named [label]. */
    data class DeepLinkNotFound(val url: String, val label: String?) : DeepLinkResult()

    /** A video to play. */
    data class DeepLinkError(val url: String, val title: String?) : DeepLinkResult()
}
