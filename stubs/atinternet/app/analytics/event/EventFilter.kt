// Stand-in for the analytics SDK's event filter: properties added to (allowed) the named events.
package app.analytics.event

data class EventFilter(
    val properties: Set<EventProperty>,
    val allowed: Boolean,
    val events: List<String>,
)
