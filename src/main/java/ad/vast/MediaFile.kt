/*
 * Immutable description of one media file: its URL, delivery type, type string, width and height,
 * plus optional attributes.
 */
package ad.vast

/**
 * The suppression only silences IDE spell-check warnings; each nullable field is null when that
 * value was not supplied.
 */
@Suppress("SpellCheckingInspection")
data class MediaFile(
    val url: String,
    val delivery: DeliveryType,
    val type: String,
    val width: Int,
    val height: Int,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val mediaType: String?,
    val codec: String?,
    val fileSize: Long?,
    val apiFramework: String?,
)
