/*
 * Wraps a timeline so that every window it returns has the source options applied after the
 * wrapped timeline fills it.
 */
package com.bitmovin.player.core.source

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.source.ForwardingTimeline
import com.bitmovin.player.api.source.SourceOptions

internal class SourceOptionsTimeline(
    timeline: Timeline,
    private val sourceOptions: SourceOptions,
    private val applyOptions: Boolean
) : ForwardingTimeline(timeline) {
    override fun getWindow(windowIndex: Int, window: Timeline.Window, defaultPositionProjectionUs: Long): Timeline.Window {
        val w = super.getWindow(windowIndex, window, defaultPositionProjectionUs)
        // Options are applied to the caller's Window on every call, since the base fills that
        // object afresh each time. applyOptions is forwarded unchanged to TimelineOptions.
        TimelineOptions.applyOptions(
            windowIndex,
            w,
            sourceOptions,
            applyOptions
        )

        return w
    }
}
