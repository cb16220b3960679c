package player.config

import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps

/**
 * Configuration data class for video sources.
 */
data class VideoSourceConfiguration(
    val url: String,
    val title: String? = null,
    val isSecured: Boolean = false,
    val authRequired: Boolean = false,
    val brandId: Int? = null,
    val sourceId: Int? = null,
    val trackingProps: VideoTrackingProps? = null,
)
