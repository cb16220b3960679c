package player.bitmovin

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import utils.ContextUtils

/**
 * Reads the Bitmovin player license key from the [PlayerConfig] or, when it is missing or blank,
 * from the application meta-data defined in the `AndroidManifest.xml` file of the app.
 */
class BitmovinLicenseReader(private val context: Context) {

    companion object

    fun getBitmovinPlayerLicenseKey(playerConfig: PlayerConfig): String? {
        // A null or blank key falls back to manifest meta-data. Any exception there yields null
        // instead of propagating.
        if (playerConfig.key.isNullOrBlank()) {
            return runCatching {
                ContextUtils
                    .getApplicationInfoOrNull(context)
                    ?.metaData
                    ?.getString("BITMOVIN_PLAYER_LICENSE_KEY")
            }.getOrNull()
        }
        return playerConfig.key
    }
}
