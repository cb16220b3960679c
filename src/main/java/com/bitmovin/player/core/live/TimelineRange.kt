/*
 * Base type for live and VOD timeline windows, holding position, bounds, length, liveness and an
 * optional tag as Long values. Equality and hashing use every field except tag.
 */
package com.bitmovin.player.core.live

internal sealed class TimelineRange(
    val position: Long,
    val start: Long,
    val end: Long,
    val isLive: Boolean,
    val length: Long,
    val tag: Long?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineRange) return false

        // Only these five fields are compared, so ranges that differ only in tag are equal.
        if (position != other.position) return false
        if (start != other.start) return false
        if (end != other.end) return false
        if (isLive != other.isLive) return false
        if (length != other.length) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals so the two stay consistent.
        var result = position.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        result = 31 * result + isLive.hashCode()
        result = 31 * result + length.hashCode()
        return result
    }
}
