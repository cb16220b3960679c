// Stand-in for the Didomi consent SDK (not served by Maven Central): what initialize is given.
package io.didomi.sdk

class DidomiInitializeParameters(
    val apiKey: String,
    val localConfigurationPath: String?,
    val remoteConfigurationUrl: String?,
    val providerId: String?,
    val disableRemoteConfiguration: Boolean,
)
