// Stand-in for Firebase Remote Config: keeps the settings, custom signals and activated values in
// memory; no config server is reached, so a fetch finds nothing new and activates nothing.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase

class FirebaseRemoteConfig internal constructor() {

    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set
    var customSignals: Map<String, Any?> = emptyMap()
        private set

    /** The active parameter values; no server fills it, so it stays as the app found it. */
    private val activated = HashMap<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    fun setCustomSignals(customSignals: CustomSignals): Task<Void?> {
        this.customSignals = this.customSignals + customSignals.values
        return Tasks.forResult(null)
    }

    /** True when the fetch changed the active config: with no server to fetch from, it never does. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getValue(key: String): FirebaseRemoteConfigValue {
        val value = activated[key]
        return FirebaseRemoteConfigValue(value ?: "", if (value == null) VALUE_SOURCE_STATIC else VALUE_SOURCE_REMOTE)
    }

    companion object {
        const val VALUE_SOURCE_STATIC = 0
        const val VALUE_SOURCE_REMOTE = 2

        internal val instance by lazy { FirebaseRemoteConfig() }
    }
}

val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.instance

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings =
    FirebaseRemoteConfigSettings.Builder().apply(init).build()
