package com.bitmovin.player.core.image

/**
 * Holds information about the segment during the image media playlist parsing.
 * @property duration The duration of the segment, if available. If no duration present, is set to 0.0.
 * @property isGap Whether the segment is GAP.
 * @property tile Image tile of the frame resolution, layout and per frame duration, if available.
 */
internal data class SegmentData(
    var duration: Double = 0.0,
    var isGap: Boolean = false,
    var tile: ImageTile? = null
)
