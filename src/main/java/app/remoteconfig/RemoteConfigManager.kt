/*
 * Wraps Firebase Remote Config: the manager forwards RemoteConfig reads to a CurrentRemoteConfig
 * it creates, fetches and activates values with a ten-second timeout, and hands each completed
 * task to a callback together with the requesting origin. The companion sets custom signals on the
 * shared Firebase instance.
 */
package app.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import timber.log.Timber

class RemoteConfigManager : RemoteConfig by CurrentRemoteConfig() {
    /**
     * Tracks which config services are enabled.
     */
    private val enabledOrigins = RemoteConfigType.ALL
        .map { origin -> origin to true }
        .toMap().toMutableMap()

    /**
     * The callback runs on completion, whether it succeeded or failed, and only while the origin's
     * entry is true; every origin starts enabled.
     */
    fun fetchRemoteConfig(origin: RemoteConfigType, onFetched: (RemoteConfigType, Task<Boolean>) -> Unit) {
        Firebase.remoteConfig.apply {
            setConfigSettingsAsync(remoteConfigSettings {
                fetchTimeoutInSeconds = 10
            })
        }.fetchAndActivate()
            .addOnCompleteListener { task ->
                Timber.tag(TAG).d("onCompleteListener <$origin>, enabled=${enabledOrigins[origin]}")
                if (enabledOrigins[origin] == true) {
                    onFetched(origin, task)
                }
            }
    }

    /**
     * Builds a new instance on each call instead of returning the delegate.
     */
    fun getCurrentRemoteConfig(): RemoteConfig {
        return CurrentRemoteConfig()
    }

    companion object {
        const val TAG = "RemoteConfig"

        /**
         * Sets up custom signals.
         * @param mapSignals Map containing signal key and value. No Int values provided as pair. Please convert all Int values to Long
         */
        fun setupCustomSignals(mapSignals: Map<String, Long>) {
            val builder = CustomSignals.Builder()
            // Every value is put as a Long, which is why callers must convert Int values first.
            mapSignals.forEach { key, value ->
                builder.put(key, value)
            }
            Firebase.remoteConfig.setCustomSignals(builder.build())
        }
    }
}
