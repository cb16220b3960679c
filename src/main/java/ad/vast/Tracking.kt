/*
 * Immutable pair of an event name and its URI; unlike TrackingEvent, the event is a plain String
 * here.
 */
package ad.vast

data class Tracking(
    val event: String,
    val uri: String,
)
