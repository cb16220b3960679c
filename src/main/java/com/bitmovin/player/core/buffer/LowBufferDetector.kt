package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.source2.PlaylistSources
import kotlin.math.min

/**
 * Detector for buffer level conditions of the pending source.
 */
internal class LowBufferDetector(private val sourceProvider: PlaylistSources) {

    /**
     * Returns whether both the audio and the video forward buffer exceed [duration]
     * by at least 0.5 seconds; false if there is no source.
     */
    fun isBufferLow(duration: Double): Boolean {
        val source = sourceProvider.getPendingSource() ?: return false
        // The shorter of the audio and video buffers decides the result.
        val minBufferLevel =
            min(
                source.getBufferLevel(BufferType.ForwardDuration, MediaType.Audio).level,
                source.getBufferLevel(BufferType.ForwardDuration, MediaType.Video).level,
            )

        // Example: audio 4.0 and video 3.0 give a minimum of 3.0, so a duration of 2.5 returns
        // true and 2.6 returns false.
        return duration <= (minBufferLevel - 0.5)
    }
}
