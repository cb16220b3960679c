/*
 * Maps Piano media props to VideoTrackingProps: the six getters are copied in order, and the
 * caller's origin and tracking id are appended last.
 */
package app.video

import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import fr.zenrevan.nrjnetwork.model.PianoMediaProps

fun PianoMediaProps.toVideoTrackingProps(
    trackingId: String?,
    origin: String?,
): VideoTrackingProps {
    return VideoTrackingProps(
        getAvContentId(),
        getAvContent(),
        getAvContentType(),
        getAvBroadcastingType(),
        getAvChannel(),
        getAvShow(),
        origin,
        trackingId,
    )
}
