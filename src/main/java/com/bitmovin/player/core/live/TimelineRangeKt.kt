/*
 * Extension helpers that compute offsets within a TimelineRange and copy ranges while keeping
 * their concrete subtype. The offset helpers pick span-relative arithmetic for HLS sources and
 * position-relative arithmetic for the rest. The generic copy dispatches on the subtype so that
 * live-only fields are carried over, and withRange builds on it.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.util.toDoubleSeconds

/**
 * For example, a position of 5000 and a start of 2000 give a span of 3000.
 */
internal val TimelineRange.span: Long
        get() = position - start

/**
 * Decided by subtype, not by the isLive flag.
 */
internal val TimelineRange.isDynamic: Boolean
        get() = this is LiveWindowInformation

internal val TimelineRange.isStatic: Boolean
        get() = this is VodTimelineRange

internal fun TimelineRange.withOffset(offset: Long): Long =
        position + offset

internal fun TimelineRange.withSpanOffset(offset: Long): Long =
        span + offset

internal fun TimelineRange.withSpanShift(offset: Long): Long =
        withSpanOffset(offset)

private fun TimelineRange.toSecondsFromEnd(offset: Double): Double =
        start.toDoubleSeconds() + offset


/**
 * With a position of 5000, a start of 2000 and an offset of 100, HLS gives 3100 and other source
 * types give 5100.
 */
internal fun TimelineRange.withSourceOffset(offset: Long, sourceType: SourceType): Long =
        if (sourceType == SourceType.Hls) withSpanOffset(offset) else withOffset(offset)

/**
 * HLS returns the offset unchanged; other source types add the start in seconds, so a start of
 * 2000 ms with an offset of 1.5 gives 3.5.
 */
internal fun TimelineRange.withSourceOffsetSeconds(offset: Double, sourceType: SourceType): Double =
        if (sourceType == SourceType.Hls) offset else toSecondsFromEnd(offset)

/**
 * For live ranges, the position moves by the new start minus the old end: a position of 10000, an
 * old end of 60000 and a new start of 50000 give 0. Non-live ranges keep their position.
 */
internal fun TimelineRange.withRange(start: Long, end: Long): TimelineRange =
        copy(
                position = if (isLive) position + start - this.end else position,
                start = start,
                end = end
        )

/**
 * The live branch passes along this range's suggestedLiveEdgeInWindow and startPositionInWindow,
 * because the generic parameters cannot carry them.
 */
internal fun TimelineRange.copy(
        position: Long = this.position,
        start: Long = this.start,
        end: Long = this.end,
        isLive: Boolean = this.isLive,
        length: Long = this.length,
        tag: Long? = this.tag,
): TimelineRange = when(this) {
        is LiveWindowInformation -> copy(
                position = position,
                start = start,
                end = end,
                isLive = isLive,
                length = length,
                tag = tag,
                suggestedLiveEdgeInWindow = this.suggestedLiveEdgeInWindow,
                startPositionInWindow = this.startPositionInWindow
        )
        is VodTimelineRange -> copy(
                position = position,
                start = start,
                end = end,
                isLive = isLive,
                length = length,
                tag = tag
        )
}

internal fun LiveWindowInformation.copy(
        position: Long,
        start: Long,
        end: Long,
        isLive: Boolean,
        length: Long,
        tag: Long?,
        suggestedLiveEdgeInWindow: Long,
        startPositionInWindow: Long,
): LiveWindowInformation =
        LiveWindowInformation(position, start, end, isLive, length, tag, suggestedLiveEdgeInWindow, startPositionInWindow)

internal fun VodTimelineRange.copy(
        position: Long,
        start: Long,
        end: Long,
        isLive: Boolean,
        length: Long,
        tag: Long?,
): VodTimelineRange =
        VodTimelineRange(position, start, end, isLive, length, tag)
