/*
 * Each time the active source id is emitted, reads the player's current video format, maps it to a
 * video quality with the active source's config, and dispatches it to the playback store.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.quality2.VideoQualityMapper
import kotlinx.coroutines.flow.FlowCollector

internal class VideoFormatCollector(
    private val tracker: QualityTracker,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // If the player has no video format yet, this returns without dispatching; the emitted
        // source id is not used.
        val videoFormat = tracker.exoPlayer.videoFormat ?: return
        tracker.store.dispatch(
            PlaybackAction.SetPlaybackVideoQuality(
                videoQuality = VideoQualityMapper.toVideoQuality(
                    videoFormat,
                    tracker.resolveSourceConfig(),
                ),
            ),
        )
    }
}
