/*
 * Computes forward and backward buffer durations for one source. It measures the audio and video
 * ranges held in the store against the playback position and takes target levels from the load
 * control. Every call re-reads the store, so results follow the latest published ranges.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.exoplayer.BufferingLoadControl
import com.bitmovin.player.core.playback.MediaState

/**
 * Compute Buffer level of Audio & Video
 */
internal class LocalBufferLevelProvider(
    private val sourceId: String,
    private val store: MediaState,
    private val loadControl: BufferingLoadControl,
) : BufferLevelSource {

    private val audioBufferState: BufferTimeRange
        get() = store.source.audioBuffer.value

    /**
     * A non-active source measures from 0.0, so its forward level equals the range end and its
     * backward level is 0 for any non-negative start; for example, end 25 gives forward 25.
     */
    private val currentPlaybackPosition: Double
        get() = if (isActiveSource) store.playbackState.playbackPosition.value else 0.0

    private val videoBufferState: BufferTimeRange
        get() = store.source.videoBuffer.value

    private fun backwardBufferLevel(mediaType: MediaType): BufferLevel =
        BufferLevel(
            level = when (mediaType) {
                MediaType.Video -> computeBackwardDuration(videoBufferState.start)
                MediaType.Audio -> computeBackwardDuration(audioBufferState.start)
            },
            targetLevel = loadControl.backBufferDurationSeconds,
            mediaType,
            type = BufferType.BackwardDuration,
        )

    private fun forwardBufferLevel(mediaType: MediaType): BufferLevel =
        BufferLevel(
            level = when (mediaType) {
                MediaType.Video -> computeForwardDuration(videoBufferState.end)
                MediaType.Audio -> computeForwardDuration(audioBufferState.end)
            },
            targetLevel = loadControl.maxBufferSeconds,
            mediaType,
            type = BufferType.ForwardDuration,
        )

    /**
     * Compares the store's active source id with this provider's own id, so the result can change
     * between calls.
     */
    private val isActiveSource: Boolean
        get() = store.playbackState.activeSourceId.value == sourceId

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel = when (type) {
        BufferType.ForwardDuration -> forwardBufferLevel(media)
        BufferType.BackwardDuration -> backwardBufferLevel(media)
    }

    /**
     * Buffered duration ahead of the current playback position, never negative.
     */
    private fun computeForwardDuration(position: Double?): Double {
        if (position == null) {
            // If there is no buffer at all, return 0.
            return 0.0
        }
        // Example: position 10 and end 25 give 15; end 8 gives -2, which is clamped to 0.
        return (position - currentPlaybackPosition).coerceAtLeast(0.0)
    }

    /**
     * Buffered duration behind the current playback position, never negative.
     */
    private fun computeBackwardDuration(position: Double?): Double {
        if (position == null) {
            // If there is no buffer at all, return 0.
            return 0.0
        }
        // Example: position 10 and start 4 give 6 seconds behind the playhead.
        return (currentPlaybackPosition - position).coerceAtLeast(0.0)
    }
}
