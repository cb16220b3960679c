/*
 * Immutable grouping of an optional click-through with click-tracking and custom-click lists.
 */
package ad.vast

data class VideoClicks(
    val clickThrough: ClickThrough?, val clickTrackings: List<ClickTracking>,
    val customClicks: List<CustomClick>
)
