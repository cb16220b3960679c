package com.bitmovin.player.core.quality2

import com.bitmovin.player.core.exoplayer.PlayerSubsystem
import com.bitmovin.player.core.util.ClockSource
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Provides the current video frame rate computed from rendered frames within the last second. It listens to
 * rendered frames via [PlayerSubsystem] and uses a sliding 1-second window for measurement.
 */
internal class FrameRateCalculator(
    private val rendererReportProcessor: PlayerSubsystem,
    private val timeProvider: ClockSource,
) : VideoFrameRateSource {
    companion object {
        // 1 second
        private const val FRAME_RATE_WINDOW_IN_MS = 1000L

        /**
         * Example: with a threshold of 5000, timestamps before 4000 count as old.
         */
        private fun isOlderThanResetWindow(resetThresholdInMs: Long, timestampInMs: Long): Boolean =
            timestampInMs < (resetThresholdInMs - FRAME_RATE_WINDOW_IN_MS)
    }

    // List of timestamps of rendered frames with a sliding window. This is used to compute the
    // average frame rate.
    private val frameTimestamps = mutableListOf<Long>()

    /**
     * Guards frameTimestamps between the render callback and frame rate reads.
     */
    private val lock = ReentrantLock()

    init {
        rendererReportProcessor.setOnFrameRendered(::onFrameRendered)
    }

    private fun onFrameRendered() {
        lock.withLock {
            val currentTimestamp = timeProvider.currentTime
            // Timestamps are appended in order, so pruning from the front on every frame keeps
            // about one second of entries.
            frameTimestamps.removeWhile { timestampInMs ->
                isOlderThanResetWindow(currentTimestamp, timestampInMs)
            }
            frameTimestamps.add(currentTimestamp)
        }
    }

    private fun computeFrameRate(): Float {
        val resetThresholdInMs = timeProvider.currentTime - FRAME_RATE_WINDOW_IN_MS
        // takeLastWhile relies on ascending order and stops at the first timestamp outside the
        // window.
        val framesInWindow = lock.withLock {
            // We remove the frames that are older than the window because the deltas are
            // calculated from one frame to the next one.
            frameTimestamps.takeLastWhile { it >= resetThresholdInMs }
        }

        // Without two frames there is no gap to average, so the count itself (0 or 1) is returned.
        if (framesInWindow.size < 2) {
            return framesInWindow.size.toFloat()
        }

        val diffSum = framesInWindow.meanDelta()

        // Turns the mean gap in milliseconds into frames per second. A 40 ms mean gives 25.
        val frameRate = (1 / diffSum) * FRAME_RATE_WINDOW_IN_MS

        return frameRate
    }

    override fun dispose() {
        rendererReportProcessor.setOnFrameRendered(null)
    }

    override val currentVideoFrameRate: Float get() = computeFrameRate()
}
