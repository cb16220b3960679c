/*
 * Holds a fixed set of features and initializes all of them from one RemoteConfig. It looks
 * features up by id for activation checks, execution and params.
 */
package app.features

import app.remoteconfig.RemoteConfig

class FeatureFlagManager {

    private val features: Array<Feature> = arrayOf(
        ExtendedPlayerFeature(),
        RemoteSearchFeature()
    )

    fun initialize(remoteParams: RemoteConfig) {
        features.forEach { feature ->
            feature.initialize(remoteParams)
        }
    }

    fun isFeatureActivated(featureId: String): Boolean {
        // An unknown id gives false.
        return features.find { it.id == featureId }?.isActivated() == true
    }

    fun executeFeature(
        featureId: String,
        featureFlagBlock: (String, Defaults?) -> Unit,
        defaultBehavior: (String, Defaults?) -> Unit
    ) {
        val feature = features.find { it.id == featureId }
        if (feature != null) {
            feature.execute(featureFlagBlock, defaultBehavior)
        } else {
            // An unknown id falls back to the default callback with null params.
            defaultBehavior.invoke("Feature not available", null)
        }
    }

    fun <T : Defaults> getParams(testID: String): T? {
        // Returns null for an unknown id or for a feature whose params were never built.
        return features.find { it.id == testID }?.params as?
                T
    }

    companion object {
        const val TAG = "FeatureFlagManager"
    }
}
