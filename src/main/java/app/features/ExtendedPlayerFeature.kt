/*
 * Chooses between a full-screen and a minimized player using remote parameters loaded by
 * initialize. isActivated and execute read params rather than the activated flag.
 */
package app.features

import app.remoteconfig.RemoteConfig

class ExtendedPlayerFeature : Feature(ID) {

    override fun initialize(remoteParams: RemoteConfig) {
        params = ExtendedPlayerParams.buildFromRemoteParams(remoteParams)

        activated = params != null
    }

    override fun isActivated(): Boolean {
        val extendedPlayerParams = params as ExtendedPlayerParams?
        return extendedPlayerParams != null && extendedPlayerParams.shouldExtendsPlayer
    }

    override fun execute(
        featureBehavior: (String, Defaults?) -> Unit,
        defaultBehavior: (String, Defaults?) -> Unit
    ) {
        if (isActivated()) {
            val playerParams = params as ExtendedPlayerParams?
            if (playerParams != null) {
                featureBehavior.invoke("Should open full screen player", playerParams)
            }
            return
        }
        // This branch runs when params are null or shouldExtendsPlayer is false. In the second
        // case the loaded params are still passed to the default callback.
        defaultBehavior("Should open minimized player", params)
    }

    companion object {
        const val ID = "FEATURE_EXTENDED_PLATER"
    }
}
