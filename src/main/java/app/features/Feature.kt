/*
 * Base class for a remotely configured feature. initialize loads params, then execute runs one of
 * two callbacks with a message and those params.
 */
package app.features

import app.remoteconfig.RemoteConfig

abstract class Feature(
    val id: String,
    var activated: Boolean = false,
    var params: Defaults? = null
) {

    abstract fun initialize(remoteParams: RemoteConfig)

    abstract fun isActivated(): Boolean

    abstract fun execute(
        featureBehavior: (String, Defaults?) -> Unit,
        defaultBehavior: (String, Defaults?) -> Unit
    )
}
