// Stand-in for Firebase Remote Config's custom signals: the key/value pairs the app sets.
package com.google.firebase.remoteconfig

class CustomSignals private constructor(val values: Map<String, Any?>) {

    class Builder {
        private val values = LinkedHashMap<String, Any?>()

        fun put(key: String, value: Long): Builder {
            values[key] = value
            return this
        }

        fun build(): CustomSignals = CustomSignals(values.toMap())
    }
}
