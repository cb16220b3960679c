/*
 * Describes one companion ad: its width and height are required, while its other size, framework
 * and slot attributes are nullable; it also carries its tracking events, its static resources and
 * an optional click-through.
 */
package ad.vast

data class CompanionAd(
    val width: Int,
    val height: Int,
    val id: String?,
    val assetWidth: Int?,
    val assetHeight: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val apiFramework: String?,
    val adSlotId: String?,
    val pxratio: Int?,
    val trackingEvents: List<TrackingEvent>,
    val staticResources: List<StaticResource>,
    val companionClickThrough: CompanionAdClickThrough?
)
