// Stand-in for the analytics SDK's event property: one key and its value.
package app.analytics.event

data class EventProperty(val key: String, val value: Any?) {
    constructor(key: PropertyKey, value: Any?) : this(key.key, value)
}
