/*
 * Looks up windows and periods of a media3 Timeline by index, period UID or source ID, and maps a
 * playback time to a period within a source's window. Windows are found by a linear scan comparing
 * each window's media item source ID, and the first match wins. getHlsManifest and requireWindow
 * throw NoSuchElementException when no window matches, while the other lookups return null.
 */
package com.bitmovin.player.core.exoplayer

import app.dispatch5.f0_2
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.core.util.toMilliseconds

/**
 * Returns the [Timeline.Period] for a given [periodUid] if present,
 * otherwise returns null.
 *
 * @param periodUid The UID of the period to be returned.
 * @param setIds Passed on as `setIds` to [Timeline.getPeriod].
 */
internal fun Timeline.getPeriodForUid(periodUid: Any, setIds: Boolean = false): Timeline.Period? {
    // getIndexOfPeriod yields C.INDEX_UNSET (-1) for an unknown UID, which the bounds check in
    // getPeriodOrNull turns into null.
    val periodIndex = getIndexOfPeriod(periodUid)
    return getPeriodOrNull(periodIndex, setIds)
}

/**
 * Fetches a [Timeline.Window] at a given [index].
 * Returns null, if the index is out of bounds.
 */
internal fun Timeline.getWindowOrNull(index: Int): Timeline.Window? {
    // With windowCount 3, indices 0..2 return a window; -1 or 3 return null.
    if (index >= 0 && index < windowCount) {
        return getWindowAt(index)
    }

    return null
}

private fun Timeline.getWindowAt(index: Int): Timeline.Window {
    return getWindow(index, Timeline.Window())
}

internal fun Timeline.getPeriodOrNull(index: Int, setIds: Boolean): Timeline.Period? {
    if (index >= 0 && index < periodCount) {
        return getPeriod(index, Timeline.Period(), setIds)
    }

    return null
}

internal fun Timeline.getHlsManifest(sourceId: String): HlsManifest? {
    return requireWindow(sourceId).manifest as? HlsManifest
}

internal fun Timeline.getDashManifest(sourceId: String): DashManifest? {
    return findWindow(sourceId)?.manifest as? DashManifest
}

fun Timeline.getMediaItemId(mediaPeriodId: MediaSource.MediaPeriodId): String? {
    // Any missing step (period UID, window index or media item) yields null.
    return getPeriodForUid(mediaPeriodId.periodUid)?.let { getWindowOrNull(it.windowIndex) }?.mediaItem?.getSourceId()
}

internal fun Timeline.findPeriodIndexAt(targetTime: Double, sourceId: String): Int? {
    val windowInfo = requireWindow(sourceId)

    // Do not attempt to retrieve a period index if the window is a placeholder.
    if (windowInfo.isPlaceholder) {
        return null
    }
    // An unset window start is treated as 0, so period positions are compared against the raw
    // converted time.
    val windowStartTime = windowInfo.windowStartTimeMs.let {
        if (it == C.TIME_UNSET) null else it
    } ?: 0L

    Timeline.Period().let { period ->
        for ((periodRelativeIndex, periodIndex) in (windowInfo.firstPeriodIndex..windowInfo.lastPeriodIndex).withIndex()) {
            val p = getPeriod(periodIndex, period)
            // If the converted target is 15000 and the window starts at 10000, periods are tested
            // against 5000.
            if (p.isPeriodAt(targetTime = targetTime.toMilliseconds() - windowStartTime)) {
                return periodRelativeIndex
            }
        }
    }
    return null
}

private fun Timeline.Period.isPeriodAt(targetTime: Long): Boolean {
    // Both bounds are inclusive, so a time on a boundary matches the earlier period first. With
    // periods at 0 and 5000, each lasting 5000, the time 5000 returns the first. A duration equal
    // to C.TIME_UNSET after conversion makes the period open-ended.
    return if (f0_2.usToMs(positionInWindowUs) <= targetTime) {
        if (f0_2.usToMs(durationUs) == C.TIME_UNSET) true else {
            f0_2.usToMs(positionInWindowUs) + f0_2.usToMs(durationUs) >= targetTime
        }
    } else {
        false
    }
}

private fun Timeline.findWindowWithSourceId(sourceId: String): Pair<Int, Timeline.Window>? {
    val window = Timeline.Window()
    for (windowIndex in 0 until windowCount) {
        // One Window instance is refilled on each step, and the matching instance is returned.
        getWindow(windowIndex, window)
        if (window.mediaItem.getSourceId() == sourceId) {
            return windowIndex to window
        }
    }
    return null
}

internal fun Timeline.requireWindow(sourceId: String): Timeline.Window {
    return findWindow(sourceId)
        ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")
}

internal fun Timeline.findWindow(source: String): Timeline.Window? {
    return findWindowWithSourceId(source)?.second
}

internal fun Timeline.findWindowIndex(source: String): Int? {
    return findWindowWithSourceId(source)?.first
}
