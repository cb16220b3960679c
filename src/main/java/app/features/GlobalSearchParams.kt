/*
 * Builds the remote-search settings from the remote_search_enabled boolean. When that value is
 * absent, it logs under the manager's tag and returns null.
 */
package app.features

import app.remoteconfig.RemoteConfig
import timber.log.Timber

class GlobalSearchParams(
    val remoteSearchEnabled: Boolean,

    val key: String = PROPERTY_KEY

) : Defaults() {

    companion object {
        const val PROPERTY_KEY = "ab_global_search"

        fun buildFromRemoteParams(remoteParams: RemoteConfig): GlobalSearchParams? {
            val string = remoteParams.getBooleanParam(
                "remote_search_enabled"
            )
            // A configured false still produces params. Only a missing value returns null, and the
            // key keeps its default, PROPERTY_KEY.
            if (string == null) {
                Timber.tag(FeatureFlagManager.TAG)
                    .d("remote_search_enabled not configured")
                return null
            }

            Timber.tag(FeatureFlagManager.TAG).d("Config params used remote_search_enabled=[" + string + "]")

            return GlobalSearchParams(string)
        }
    }
}
