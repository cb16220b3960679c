package com.bitmovin.player.core.image

/**
 * A segment of a thumbnail track.
 * @param startTime The start time of the segment.
 * @param duration The duration of the segment.
 * @param isGap Whether the segment is a gap.
 * @param uri The frame URI.
 * @param tile The [ImageTile] of the segment.
 */
internal data class Segment(
    val startTime: Double,
    val duration: Double,
    val isGap: Boolean,
    val uri: String,
    val tile: ImageTile?
)
