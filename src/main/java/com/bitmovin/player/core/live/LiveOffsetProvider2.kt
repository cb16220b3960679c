/*
 * Converts the live offset of a MediaPlayerCore between its Long millisecond values and Double
 * seconds, mapping the TIME_UNSET marker to null in both directions. Reads, seeks, live syncs and
 * live-edge waits each pass straight through to the core, with no state kept here.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.util.TimeUnits

internal class LiveOffsetProvider2(
    private val exoPlayer: MediaPlayerCore,
) : LiveEdgeSeeker {
    override val currentLiveOffset: Double?
        get() = exoPlayer.currentLiveOffset
            .takeUnless { it == TIME_UNSET }
            ?.let(TimeUnits::toDoubleSeconds)

    override suspend fun seekToLiveOffset(seconds: Double?) {
        // A null argument is sent to the core as TIME_UNSET rather than as a number of
        // milliseconds.
        exoPlayer.seekToLiveOffset(seconds?.let(TimeUnits::millisFromDoubleSeconds) ?: TIME_UNSET)
    }

    override suspend fun syncToLive(): Double? {
        val offsetMillis = exoPlayer.syncToLive()
        // Returns null for TIME_UNSET; otherwise converts the millisecond offset to seconds, then
        // to a Double.
        return offsetMillis.takeUnless { it == TIME_UNSET }?.let {
            val offsetSeconds = TimeUnits.secondsFromMillis(offsetMillis)
            TimeUnits.toDoubleSeconds(offsetSeconds)
        }
    }

    override suspend fun awaitLiveEdge(): Double? {
        val offsetMillis = exoPlayer.awaitLiveEdge()
        return offsetMillis.takeUnless { it == TIME_UNSET }?.let {
            val seconds = TimeUnits.secondsFromMillis(offsetMillis)
            TimeUnits.toDoubleSeconds(seconds)
        }
    }

    private companion object {
        // Marker value for a time that is not set
        private const val TIME_UNSET = -9223372036854775807L
    }
}
