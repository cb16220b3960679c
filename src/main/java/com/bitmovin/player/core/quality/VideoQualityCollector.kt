/*
 * Turns each video quality change from the store into a video-quality-changed event, then records
 * the new value on the tracker for the next event.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.coroutines.flow.FlowCollector

internal class VideoQualityCollector(
    private val tracker: QualityTracker,
) : FlowCollector<VideoQuality?> {
    override suspend fun emit(value: VideoQuality?) {
        tracker.eventEmitter.emit(
            PlayerEvent.VideoPlaybackQualityChanged(
                oldVideoQuality = tracker.videoQuality,
                newVideoQuality = value,
            ),
        )
        // This is updated only after emitting, so the event's old quality is the value from before
        // this change.
        tracker.videoQuality = value
    }
}
