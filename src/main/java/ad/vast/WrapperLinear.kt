/*
 * Implements EventStream with required tracking events; videoClicks defaults to null when omitted.
 */
package ad.vast

data class WrapperLinear(
    override val trackingEvents: List<TrackingEvent>,
    override val videoClicks: VideoClicks? = null
) : EventStream
