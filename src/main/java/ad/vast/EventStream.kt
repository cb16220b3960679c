package ad.vast

/**
 * The tracking events and clicks an InLine and a Wrapper linear share.
 */
interface EventStream {
    val trackingEvents: List<TrackingEvent>
    val videoClicks: VideoClicks?
}
