/*
 * Chooses between remote and local search using GlobalSearchParams loaded in initialize. The
 * remote callback runs only when params exist with remoteSearchEnabled set to true. Otherwise the
 * local callback receives params, which may be null.
 */
package app.features

import app.remoteconfig.RemoteConfig

class RemoteSearchFeature : Feature(ID) {

    override fun initialize(remoteParams: RemoteConfig) {
        params = GlobalSearchParams.buildFromRemoteParams(remoteParams)

        activated = params != null
    }

    override fun isActivated(): Boolean {
        val searchParams = params as GlobalSearchParams?
        return searchParams != null && searchParams.remoteSearchEnabled
    }

    override fun execute(
        featureBehavior: (String, Defaults?) -> Unit,
        defaultBehavior: (String, Defaults?) -> Unit
    ) {
        if (isActivated()) {
            // This local shadows the params property. Because isActivated returned true, the cast
            // here yields a non-null value.
            val params = params as GlobalSearchParams?
            if (params != null) {
                featureBehavior("Should open remote elastic search", params)
            }
            return
        }
        defaultBehavior("Should open local search", params)
    }

    companion object {
        const val ID = "FEATURE_REMOTE_SEARCH"
    }
}
