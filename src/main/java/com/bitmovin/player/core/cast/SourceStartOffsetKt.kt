package com.bitmovin.player.core.cast

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

/**
 * Gets the effective start offset of the source options.
 *
 * @return The start offset, or null if it is relative to the end of the timeline.
 */
internal fun SourceOptions.getEffectiveStartOffset(): Double? {
    val startOffset = this.startOffset

    // Start offsets relative to the end of the timeline are not applied
    if (startOffsetTimelineReference == TimelineReferencePoint.End) {
        return null
    }

    // Any reference other than End returns the offset unchanged.
    return startOffset
}
