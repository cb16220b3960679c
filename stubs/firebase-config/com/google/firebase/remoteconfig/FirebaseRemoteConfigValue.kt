// Stand-in for Firebase Remote Config's value: the text of one parameter and where it came from.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue internal constructor(private val value: String, val source: Int) {

    fun asString(): String = value

    fun asBoolean(): Boolean = when (value.lowercase()) {
        "true", "1" -> true
        "false", "0", "" -> false
        else -> throw IllegalArgumentException("$value is not a boolean")
    }
}
