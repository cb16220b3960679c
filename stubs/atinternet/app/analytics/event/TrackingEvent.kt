// Stand-in for the analytics SDK's event: a name and its properties, built with Builder.
package app.analytics.event

class TrackingEvent private constructor(val name: String, val properties: List<EventProperty>) {

    class Builder(private val name: String) {
        private val properties = ArrayList<EventProperty>()

        fun properties(properties: List<EventProperty>): Builder {
            this.properties += properties
            return this
        }

        fun properties(vararg properties: EventProperty): Builder = properties(properties.toList())

        fun build(): TrackingEvent = TrackingEvent(name, properties.toList())
    }

    override fun toString(): String = "TrackingEvent(name=$name, properties=$properties)"
}
