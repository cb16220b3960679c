/*
 * Reports whether content playback has reached an ad item's schedule time minus its preload
 * offset.
 */
package com.bitmovin.player.core.ads2

internal fun ScheduledAdItem.isWithinThreshold(contentPositionMs: Double, contentDurationMs: Double?): Boolean =
    (updateScheduleTime(contentDurationMs) ?: return false).let { scheduleTime ->
        contentPositionMs >= scheduleTime - adItemState.value.preloadOffset
    }
