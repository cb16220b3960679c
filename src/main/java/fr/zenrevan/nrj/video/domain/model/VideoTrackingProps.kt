package fr.zenrevan.nrj.video.domain.model

/**
 * Tracking fields of the video being played, as the analytics media events send them. Serializable
 * so the video activity's intent can carry them.
 */
data class VideoTrackingProps(
    val avContentId: String?,
    val avContent: String?,
    val avContentType: String?,
    val avBroadcastingType: String?,
    val avChannel: String?,
    val avShow: String?,
    val origin: String?,
    val trackingId: String?,
) : java.io.Serializable
