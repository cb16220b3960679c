/*
 * Appends tracking and attribution query parameters to stream and podcast URLs before playback.
 * decorateUrl and decorateOfflineEpisode parse the URL once. They then pass both the parsed Uri
 * and a builder made from it to the add helpers, which all append to that shared builder. Each
 * presence check reads the original Uri, never the builder, so a parameter already in the source
 * URL is kept and not duplicated. Later appends do not see what earlier helpers added. The user
 * id, sdk flag and Didomi flag are appended with no presence check.
 */
package app.core

import android.content.Context
import android.net.Uri
import androidx.core.net.toUri
import app.cast.MediaType
import app.di.getAppId
import timber.log.Timber

private const val APP_VERSION = "26.4.0"

private const val PARAM_NO_DIDOMI = "didomiConfig.notice.enable"
private const val PARAM_PLAY_LIVE = "playLive"

private const val PARAM_ODSTAT_1 = "odstat1"
private const val PARAM_ODSTAT_2 = "odstat2"
private const val PARAM_ODSTAT_3 = "odstat3"
private const val PARAM_ODSTAT_4 = "odstat4"

private const val PARAM_ORIGINE = "origine"
private const val PARAM_APP_VERSION = "appversion"
private const val PARAM_SDK_VERSION = "sdk"
private const val PARAM_AW_COLLECTION_ID = "awCollectionId"
private const val PARAM_AW_EPISODE_ID = "awEpisodeId"
private const val PARAM_AW_RSS_COUNT = "aw_0_cnt.rss"
private const val PARAM_AW_STATION = "aw_0_1st.station"
private const val PARAM_AW_USER_CONSENT = "aw_0_req.userConsentV2"

private const val PARAM_USER_ID = "user_id"


/**
 * This is a case-sensitive prefix check, so https URLs also count as remote; anything else,
 * including an empty string, counts as local.
 */
fun isLocalFile(url: String): Boolean = !url.startsWith("http")

fun decorateUrl(
    url: String,
    mediaType: MediaType,
    context: Context,
    isAuto: Boolean,
    userId: Int?,
    stationName: String?,
    collectionId: String?,
    episodeId: String?,
    awRssCount: String?,
    supportRemoteConfig: Boolean,
    marketingParams: Map<String, String>?
): String {
    val uri = url.toUri()
    val uriBuilder = uri.buildUpon()

    Timber.tag("OBLENO_PLAYER").d("data: %s - %s", mediaType.value, stationName)

    // Webradio and Live take identical steps; Podcast uses the odstat set with the live flag set
    // to true; every other type gets only the user id.
    when (mediaType) {
        MediaType.Webradio -> {
            addOrigineToUrl(uriBuilder, uri, isAuto = isAuto)
            addAppVersionToUrl(uriBuilder, uri)
            addMarketingParamsToUri(uriBuilder, uri, marketingParams)

            userId?.let {
                uriBuilder.appendQueryParameter(PARAM_USER_ID, it.toString())
            }

            // The station name is added only when one is given and the source URL lacks the key.
            if (stationName != null && uri.getQueryParameter(PARAM_AW_STATION) == null) {
                uriBuilder.appendQueryParameter(PARAM_AW_STATION, stationName)
            }
        }
        MediaType.Podcast -> {
            addOdstatToUrl(uriBuilder, uri, isAuto = isAuto, isLive = true, marketingParams)
            addOblenoParam(uriBuilder, uri, collectionId, episodeId, awRssCount)

            userId?.let {
                uriBuilder.appendQueryParameter(PARAM_USER_ID, it.toString())
            }
        }
        MediaType.Live -> {
            addOrigineToUrl(uriBuilder, uri, isAuto = isAuto)
            addAppVersionToUrl(uriBuilder, uri)
            addMarketingParamsToUri(uriBuilder, uri, marketingParams)

            userId?.let {
                uriBuilder.appendQueryParameter(PARAM_USER_ID, it.toString())
            }

            if (stationName != null && uri.getQueryParameter(PARAM_AW_STATION) == null) {
                uriBuilder.appendQueryParameter(PARAM_AW_STATION, stationName)
            }
        }
        else -> {
            userId?.let {
                uriBuilder.appendQueryParameter(PARAM_USER_ID, it.toString())
            }
        }
    }

    // This runs for every media type; a missing preference yields an empty string, which adds
    // nothing.
    val consentString = getConsentString(context).orEmpty()
    if (consentString.isNotEmpty() && uri.getQueryParameter(PARAM_AW_USER_CONSENT) == null) {
        uriBuilder.appendQueryParameter(PARAM_AW_USER_CONSENT, consentString)
    }

    if (!supportRemoteConfig) {
        // Appended with no presence check, unlike most parameters here.
        uriBuilder.appendQueryParameter(PARAM_SDK_VERSION, "campaign")
    }

    return uriBuilder.build().toString()
}

/**
 * The flag is appended even when the URL already carries the key.
 */
fun addDidomiNoticeConfig(url: String): String =
    url.toUri()
        .buildUpon()
        .appendQueryParameter(PARAM_NO_DIDOMI, "false")
        .build()
        .toString()

/**
 * Each of the three values is added only when it is non-empty and its key is absent from the
 * original URL; the same builder is returned so calls can chain.
 */
fun addOblenoParam(
    uriBuilder: Uri.Builder,
    uri: Uri,
    collectionId: String?,
    episodeId: String?,
    rssCount: String?
): Uri.Builder {

    if (uri.getQueryParameter(PARAM_AW_COLLECTION_ID) == null &&
        !collectionId.isNullOrEmpty()
    ) {
        uriBuilder.appendQueryParameter(PARAM_AW_COLLECTION_ID, collectionId)
    }

    if (uri.getQueryParameter(PARAM_AW_EPISODE_ID) == null &&
        !episodeId.isNullOrEmpty()
    ) {
        uriBuilder.appendQueryParameter(PARAM_AW_EPISODE_ID, episodeId)
    }

    if (uri.getQueryParameter(PARAM_AW_RSS_COUNT) == null &&
        !rssCount.isNullOrEmpty()
    ) {
        uriBuilder.appendQueryParameter(PARAM_AW_RSS_COUNT, rssCount)
    }

    return uriBuilder
}

fun decorateOfflineEpisode(url: String, isAuto: Boolean, activeProfile: Int): String {
    val uri = url.toUri()
    val uriBuilder = uri.buildUpon()
    addOdstatToUrl(uriBuilder, uri, isAuto = isAuto, isLive = false, null)
    // Zero or negative profile ids add no user id.
    if (activeProfile > 0) {
        uriBuilder.appendQueryParameter(PARAM_USER_ID, activeProfile.toString())
    }
    return uriBuilder.build().toString()
}

fun addOdstatToUrl(
    uriBuilder: Uri.Builder,
    uri: Uri,
    isAuto: Boolean,
    isLive: Boolean,
    marketingParams: Map<String, String>?
) = uriBuilder.apply {

    if (uri.getQueryParameter(PARAM_ODSTAT_1) == null) {
        appendQueryParameter(PARAM_ODSTAT_1, "intern")
    }

    if (uri.getQueryParameter(PARAM_ODSTAT_2) == null) {
        appendQueryParameter(PARAM_ODSTAT_2, "application")
    }

    if (uri.getQueryParameter(PARAM_ODSTAT_3) == null) {
        // Keeps the part before the first "_android", or the whole id when that suffix is absent.
        // An id of "radio_android" yields "app_radio", or "app_radio_auto" when isAuto is true.
        val appName = "app_${getAppId().substringBefore("_android")}"
        appendQueryParameter(PARAM_ODSTAT_3, if (isAuto) "${appName}_auto" else appName)
    }

    if (uri.getQueryParameter(PARAM_ODSTAT_4) == null) {
        appendQueryParameter(PARAM_ODSTAT_4, "android${"_$APP_VERSION"}")
    }

    // Marketing keys are appended after the four odstat values and before the live flag, so they
    // appear in that order in the query.
    addMarketingParamsToUri(this, uri, marketingParams)

    if (uri.getQueryParameter(PARAM_PLAY_LIVE) == null) {
        appendQueryParameter(PARAM_PLAY_LIVE, if (isLive) "true" else "false")
    }
}

fun addMarketingParamsToUri(
    uriBuilder: Uri.Builder,
    uri: Uri,
    marketingParams: Map<String, String>?
) = uriBuilder.apply {
    // Keys come from the map itself, so each lookup returns a value; a null map adds nothing.
    marketingParams?.keys?.forEach { key ->
        if (uri.getQueryParameter(key) == null) {
            appendQueryParameter(key, marketingParams[key])
        }
    }
}

fun addOrigineToUrl(uriBuilder: Uri.Builder, uri: Uri, isAuto: Boolean) = uriBuilder.apply {
    if (uri.getQueryParameter(PARAM_ORIGINE) == null) {
        // Unlike odstat3, the full app id is used without stripping, so "radio_android" yields
        // "app_radio_android".
        val name = "${"app_"}${getAppId()}"
        appendQueryParameter(PARAM_ORIGINE, if (isAuto) "${name}_auto" else name)
    }
}

fun addAppVersionToUrl(uriBuilder: Uri.Builder, uri: Uri) = uriBuilder.apply {
    if (uri.getQueryParameter(PARAM_APP_VERSION) == null) {
        appendQueryParameter(PARAM_APP_VERSION, APP_VERSION)
    }
}
