package com.bitmovin.player.core.buffer

/**
 * Buffer time range representation
 */
data class BufferTimeRange(
    /**
     * The start of the buffer time range
     */
    val start: Double?,
    /**
     * The end of the buffer time range
     */
    val end: Double?,
)
