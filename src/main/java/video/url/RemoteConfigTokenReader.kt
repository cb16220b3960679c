package video.url

import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.getVideoPlayerInfo
import player.config.BitmovinLicenseKey

/**
 * Reads the player license key from remote config.
 *
 * @return license key (decoded from base64 when encoded) or null
 */
class RemoteConfigTokenReader(
    private val remoteConfig: RemoteConfigManager
) {

    operator fun invoke(): BitmovinLicenseKey? {
        val encodedKey = remoteConfig
            .getVideoPlayerInfo()
            ?.bitmovinLicenseKeyB64
        // A missing config, a missing field and a blank value all return null, so the decoder
        // never receives an empty key.
        if (encodedKey.isNullOrBlank()) return null
        return BitmovinLicenseKey.fromBase64OrPlain(encodedKey)
    }
}
