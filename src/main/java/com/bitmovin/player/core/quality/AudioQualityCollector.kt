/*
 * Turns each audio quality change from the store into an audio-quality-changed event and records
 * the new value on the tracker.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.coroutines.flow.FlowCollector

internal class AudioQualityCollector(
    private val tracker: QualityTracker,
) : FlowCollector<AudioQuality?> {
    override suspend fun emit(value: AudioQuality?) {
        tracker.eventEmitter.emit(
            PlayerEvent.AudioPlaybackQualityChanged(
                oldAudioQuality = tracker.audioQuality,
                newAudioQuality = value,
            ),
        )
        // This is set after emitting, so the event carries the previous value as its old quality,
        // and the next event will use this value as its old quality.
        tracker.audioQuality = value
    }
}
