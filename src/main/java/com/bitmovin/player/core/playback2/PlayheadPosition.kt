package com.bitmovin.player.core.playback2

/**
 * Playhead position within the source with the given id.
 */
internal data class PlayheadPosition(
    val sourceId: String,
    val position: Double,
)
