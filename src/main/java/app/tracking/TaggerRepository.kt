package app.tracking

import android.content.Context
import android.net.Uri

/**
 * The mobile-marketing taggers together: each call goes to every tagger of the list, and a deep
 * link is resolved by the first tagger that can resolve it, else read as it is with the marketing
 * parameters its query carries.
 */
class TaggerRepository(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val builtinList: List<AnalyticsTracker>,
) {

    fun setup(consentGranted: Boolean, adsConsentGranted: Boolean, enabled: Boolean) {
        builtinList.forEach { it.setup(consentGranted, adsConsentGranted, enabled) }
    }

    fun addGlobalParameter(key: String, value: String?) {
        if (value == null) return
        builtinList.forEach { it.addGlobalParameter(key, value) }
    }

    fun setTagBrand(brand: String?) {
        if (brand == null) return
        builtinList.forEach { it.setTagBrand(brand) }
    }

    fun tagFirstOpenDirect() {
        builtinList.forEach { it.tagFirstOpenDirect() }
    }

    fun tagWebviewOpening() {
        builtinList.forEach { it.tagWebviewOpening() }
    }

    fun resolveDeeplink(uri: Uri?, callback: (DeeplinkResult) -> Unit) {
        val resolver = uri?.let { link -> builtinList.firstOrNull { it.canResolveDeeplink(link) } }
        if (resolver != null) {
            resolver.resolveDeeplink(uri, callback)
            return
        }
        val params = uri?.let { extractMarketingParams(it) } ?: emptyMap()
        callback(DeeplinkResult(uri?.toString(), params.isNotEmpty(), params))
    }

    companion object {
        /** The taggers this build carries. */
        fun getDefaultTaggerList(context: Context): List<AnalyticsTracker> = emptyList()

        /** The link's query parameters, in their order. */
        fun extractMarketingParams(uri: Uri): Map<String, String> {
            if (uri.isOpaque) return emptyMap()
            val params = LinkedHashMap<String, String>()
            uri.queryParameterNames.forEach { name -> uri.getQueryParameter(name)?.let { params[name] = it } }
            return params
        }
    }
}
