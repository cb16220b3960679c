/*
 * Decides whether live playback has drifted far enough from its target latency to warrant jumping
 * back to the live edge. The direction check picks either the ahead or the behind configuration,
 * and the matching predicate returns true or false. Only when that predicate returns true does it
 * call timeShift(0.0).
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.core.buffer.LowBufferDetector
import com.bitmovin.player.core.source2.PlaybackService

internal class TargetSynchronizer(
    private val bufferGuard: LowBufferDetector,
) : TargetSynchronizer2 {
    override fun applyTargetSynchronization(
        liveOffset: Double,
        targetLatency: Double,
        bufferedDuration: Double,
        aheadConfig: TargetSynchronizationConfig?,
        behindConfig: TargetSynchronizationConfig?,
        playbackService: PlaybackService,
    ) {
        // An offset equal to targetLatency takes the behind branch. A null config for the chosen
        // side makes monitor null, so no seek happens.
        val monitor = if (liveOffset > targetLatency) {
            aheadConfig?.let { isOutOfSyncAhead(it, liveOffset, targetLatency, bufferedDuration) }
        } else {
            behindConfig?.let { isOutOfSyncBehind(it, liveOffset, targetLatency) }
        }

        if (monitor == true) {
            playbackService.timeShift(0.0)
        }
    }

    private fun isOutOfSyncAhead(
        config: TargetSynchronizationConfig,
        liveOffset: Double,
        targetLatency: Double,
        bufferedDuration: Double,
    ): Boolean {
        // For example, with offset 10, target 3 and threshold 5, the offset is at least 8, so
        // checking continues. A buffer of 2 is below the target of 3, which returns true.
        if (liveOffset < targetLatency + config.seekThreshold) return false
        return when {
            targetLatency > bufferedDuration -> true
            // The buffer check is passed the excess offset, here 10 - 3 = 7.
            bufferGuard.isBufferLow(liveOffset - targetLatency) -> true
            else -> false
        }
    }

    private fun isOutOfSyncBehind(
        config: TargetSynchronizationConfig,
        liveOffset: Double,
        targetLatency: Double,
    ): Boolean {
        val requiredOffset = config.seekThreshold + liveOffset
        // For example, with threshold 1 and offset 1, the sum of 2 is below a target of 3, so this
        // returns true.
        return requiredOffset < targetLatency
    }
}
