// Stand-in for the analytics SDK's privacy registry: the events, and per event ("*" for all) the
// property keys, that may still be sent under essential consent.
package app.analytics.event

class PropertyRegistry private constructor() {
    val propertiesByEvent: MutableMap<String, MutableSet<PropertyKey>> = hashMapOf("*" to LinkedHashSet())
    val allowedEvents: MutableSet<String> = LinkedHashSet()

    companion object {
        val instance = PropertyRegistry()
    }
}
