/*
 * Immutable value holding one linear creative's duration, media and caption files, and its
 * tracking data.
 */
package ad.vast

/**
 * trackingEvents and videoClicks satisfy EventStream; skipoffset and videoClicks default to null
 * when not supplied.
 */
data class InlineLinear(
    val duration: Double,
    val mediaFiles: List<MediaFile>,
    val closedCaptionFiles: List<ClosedCaptionFile>,
    override val trackingEvents: List<TrackingEvent>,
    val skipoffset: Double? = null,
    override val videoClicks: VideoClicks? = null,
) : EventStream
