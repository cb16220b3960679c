/*
 * Finds the combined period id for a source inside the timeline window that has the given id. It
 * returns null when that window is missing or holds no matching period.
 */
package com.bitmovin.player.core.source

import android.util.Pair
import com.bitmovin.media3.common.Timeline
import com.bitmovin.player.core.exoplayer.findWindow
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object PeriodIds {

    @JvmStatic
    val oneSecond: Duration = 1.toDuration(DurationUnit.SECONDS)

    @JvmStatic
    fun findPeriodId(timeline: Timeline, sourceUid: Any, windowId: String): CombinedPeriodId? {
        return findPeriodIdByWindowId(timeline, sourceUid, windowId)
    }
    private fun findPeriodIdInWindow(
        timeline: Timeline,
        sourceUid: Any,
        window: Timeline.Window
    ): CombinedPeriodId? {
        // A single-period window takes that period's uid as it is, whatever its type, without
        // checking it against sourceUid.
        if (window.firstPeriodIndex == window.lastPeriodIndex) {
            return CombinedPeriodId.create(
                timeline.getUidOfPeriod(window.firstPeriodIndex),
                sourceUid
            )
        }

        // Find the period whose uid is a pair with the source uid as its second element.
        for (i in window.firstPeriodIndex..window.lastPeriodIndex) {
            val period = timeline.getUidOfPeriod(i)
            // For a window spanning periods 3..5 where period 4's uid is Pair(p, sourceUid), the
            // result wraps that whole pair as the playlist uid and sourceUid as the source uid.
            // The first match wins.
            if (period is Pair<*, *> && period.second == sourceUid) {
                return CombinedPeriodId.create(period, sourceUid)
            }
        }

        return null
    }

    private fun findPeriodIdByWindowId(
        timeline: Timeline,
        sourceUid: Any,
        windowId: String
    ): CombinedPeriodId? {
        val window = timeline.findWindow(windowId)
        return if (window != null) {
            findPeriodIdInWindow(timeline, sourceUid, window)
        } else {
            null
        }
    }
}
