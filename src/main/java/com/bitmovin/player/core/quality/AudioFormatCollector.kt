/*
 * Each time the active source id is emitted, reads the player's current audio format and
 * dispatches it to the store as an audio quality mapped with the active source's config.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.core.audio2.toAudioQuality
import com.bitmovin.player.core.playback.PlaybackAction
import kotlinx.coroutines.flow.FlowCollector

internal class AudioFormatCollector(
    private val tracker: QualityTracker,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // If the player has no audio format yet, nothing is dispatched; the emitted id itself is
        // never used.
        val audioFormat = tracker.exoPlayer.audioFormat ?: return
        tracker.store.dispatch(
            PlaybackAction.SetPlaybackAudioQuality(
                audioQuality = audioFormat.toAudioQuality(tracker.resolveSourceConfig()),
            ),
        )
    }
}
