/*
 * Seeks to startOffset plus newDuration unless the duration is not positive or that point lies
 * behind the playhead. onApplied runs only after a seek. For example, offset 10 s and duration 20
 * s give a target of 30: with the playhead at 25 it seeks to 30, and at 35 it does nothing.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.core.live.LiveTimeSource
import com.bitmovin.player.core.playback.PlaybackState
import kotlin.time.Duration
import kotlin.time.DurationUnit

internal inline fun PlaybackService.handleReplaceContentDuration(
    store: PlaybackState,
    playbackTimeProvider: LiveTimeSource,
    startOffset: Duration,
    newDuration: Duration,
    onApplied: () -> Unit,
) {
    val duration = newDuration.takeIf { it.isPositive() } ?: return
    val targetTime = startOffset.plus(duration).toDouble(DurationUnit.SECONDS)
    val currentTime = store.playbackState.playhead.value
    if (targetTime < currentTime) {
        return
    }

    if (isLive) {
        // For live content, targetLatency is added to the target time.
        seekToLiveTime(targetTime + playbackTimeProvider.targetLatency, false)
    } else {
        seekTo(targetTime, false)
    }

    onApplied()
}
