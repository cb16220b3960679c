/*
 * Builds the extended-player settings from two remote parameters. When either one is missing, it
 * logs under the manager's tag and returns null.
 */
package app.features

import app.remoteconfig.RemoteConfig
import timber.log.Timber

class ExtendedPlayerParams(
    val segment: String,

    val shouldExtendsPlayer: Boolean,

    val key: String = PROPERTY_KEY

) : Defaults() {

    companion object {
        const val PROPERTY_KEY = "ab_player_extended"

        /**
         * The segment is checked first, so when both values are missing only its absence is
         * logged. The key always takes its default, PROPERTY_KEY.
         */
        fun buildFromRemoteParams(remoteParams: RemoteConfig): ExtendedPlayerParams? {
            val label = remoteParams.getStringParam(
                "show_player_extended_segment"
            )
            if (label == null) {
                Timber.tag(FeatureFlagManager.TAG)
                    .d("show_player_extended_segment not configured")
                return null
            }

            val shouldExtendsPlayer = remoteParams.getBooleanParam(
                "show_player_extended_enabled"
            )
            // A configured false still produces params. Only a missing value stops the build.
            if (shouldExtendsPlayer == null) {
                Timber.tag(FeatureFlagManager.TAG)
                    .d("show_player_extended_enabled not configured")
                return null
            }

            Timber.tag(FeatureFlagManager.TAG).d("Config params used label=[" + label + "] shouldExtendsPlayer=[" + shouldExtendsPlayer + "]")
            return ExtendedPlayerParams(label, shouldExtendsPlayer)
        }
    }
}
