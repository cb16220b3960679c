package com.bitmovin.player.core.util

/**
 * Resolve playback time based on given [timeMs].
 *
 * @param timeMs play back time in milliseconds based on elapsed clock time.
 */
internal fun ClockSource.resolveTimeMs(timeMs: Long?): Long {
    // A given time is shifted by systemTimeOffsetMs. When the time is null, currentTime is
    // returned with no offset added here.
    return if (timeMs != null) {
        val systemTimeOffsetMs = this.systemTimeOffsetMs
        timeMs + systemTimeOffsetMs
    } else {
        this.currentTime
    }
}
