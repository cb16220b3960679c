/*
 * Reads video player settings from remote config: auth counts as required only when the flag is
 * exactly true, and player info accepts either JSON or a bare key.
 */
package app.remoteconfig

import org.json.JSONObject
import timber.log.Timber

fun RemoteConfig.isVideoPlayerAuthRequired(): Boolean {
    return getBooleanParam(VIDEO_PLAYER_AUTH_REQUIRED) == true
}

fun RemoteConfig.getVideoPlayerInfo(): VideoPlayerInfo? {
    val raw = getStringParam(VIDEO_PLAYER_INFO)
        ?: return null
    return try {
        val jsonish = raw.trim()
        // For an object, four key names are tried in order and the first present one wins; other
        // text becomes the key itself after trimming.
        if (jsonish.startsWith("{")) {
            val obj = JSONObject(jsonish)
            val keyB64 = obj.optString("bitmovin_license_b64", null)
                ?: obj.optString("bitmovinLicenseB64", null)
                ?: obj.optString("license_b64", null)
                ?: obj.optString("license", null)
            VideoPlayerInfo(bitmovinLicenseKeyB64 = keyB64)
        } else {
            VideoPlayerInfo(bitmovinLicenseKeyB64 = jsonish)
        }
    } catch (e: Exception) {
        // Malformed JSON falls back to the raw, untrimmed value as the key.
        Timber.tag(RemoteConfigManager.TAG).d("Can't parse ${VIDEO_PLAYER_INFO} as JSON: ${e.message}")
        VideoPlayerInfo(bitmovinLicenseKeyB64 = raw)
    }
}

const val VIDEO_PLAYER_AUTH_REQUIRED = "video_player_auth_required"
const val VIDEO_PLAYER_INFO = "video_player_info"
