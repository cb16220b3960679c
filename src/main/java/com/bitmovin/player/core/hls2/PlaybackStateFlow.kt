/*
 * Adapts a MediaPlayerCore's playback-state callbacks into a cold Flow of state ints, and measures
 * the time elapsed since a TimelineRange's position.
 */
package com.bitmovin.player.core.hls2

import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.live.TimelineRange
import com.bitmovin.player.core.util.toDoubleSeconds
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal fun MediaPlayerCore.playbackStateFlow(): Flow<Int> = createPlaybackStateFlow(this)

internal fun TimelineRange.elapsedSince(time: Long): Double = computeElapsed(this, time)

private fun computeElapsed(range: TimelineRange, time: Long): Double = (time - range.position).toDoubleSeconds()

private fun createPlaybackStateFlow(player: MediaPlayerCore): Flow<Int> = callbackFlow {
    // The current state goes out first, so a collector gets a value before any change occurs.
    send(player.playbackState)
    val listener = PlaybackStateListener(this)
    player.addListener(listener)
    // Runs when the collector stops or cancels, and detaches the listener from the player.
    awaitClose {
        player.removeListener(listener)
    }
}
