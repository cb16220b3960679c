package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig

/**
 * The parameters of the currently activated Firebase config; a value still at its static default
 * counts as not configured.
 */
class CurrentRemoteConfig : RemoteConfig {

    override fun getStringParam(key: String): String? {
        val value = Firebase.remoteConfig.getValue(key)
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) null else value.asString()
    }

    override fun getBooleanParam(key: String): Boolean? {
        val value = Firebase.remoteConfig.getValue(key)
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) null else value.asBoolean()
    }
}
