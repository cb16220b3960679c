/*
 * Immutable record linking a typed tracking event to its URL, with an offset string that stays
 * null when none is given.
 */
package ad.vast

data class TrackingEvent(
    val event: TrackingEventType,
    val url: String,
    val offset: String?,
)
