// Stand-in for the analytics SDK's opt-out notice: the event that was not sent.
package app.analytics.event

data class OptOutEvent(val event: TrackingEvent)
