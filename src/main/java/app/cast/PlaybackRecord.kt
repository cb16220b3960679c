/*
 * Tracks playing time for one media id as a running total. pauseRecord adds the span since the
 * last start, resumeRecord restarts the clock, and currentDurationMs adds the open span while
 * playing.
 */
package app.cast

class PlaybackRecord(val currentMediaId: String? = null, private var startTimeMs: Long, var isPlaying: Boolean = false) {
    private var accumulatedMs: Long = 0

    fun currentDurationMs(nowMs: Long): Long {
        return if (isPlaying) accumulatedMs + (nowMs - startTimeMs) else accumulatedMs
    }

    fun pauseRecord(nowMs: Long) {
        if (isPlaying) {
            accumulatedMs += (nowMs - startTimeMs)
            isPlaying = false
        }
    }

    fun resumeRecord(startMs: Long) {
        if (!isPlaying) {
            startTimeMs = startMs
            isPlaying = true
        }
    }
}
