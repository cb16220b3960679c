package com.bitmovin.player.core.abr

import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.player.api.media.video.quality.VideoAdaptation
import com.bitmovin.player.api.media.video.quality.VideoAdaptationData

/**
 * System for suggesting new video tracks to switch to via a customizable implementation [videoAdaptation]
 * instead of the track picked by the adaptive track selection.
 */
internal class VideoAdaptationTrackSelector(
    private val videoAdaptation: VideoAdaptation,
) : PlayerAdaptiveTrackSelection.TrackIndexSelector {
    /**
     * Returns an index into trackGroup to override the candidate, or -1 to keep the candidate.
     */
    override fun selectTrack(
        trackGroup: TrackGroup,
        currentIndex: Int,
        candidateIndex: Int,
    ): Int {
        val candidateFormat = trackGroup.getFormat(candidateIndex)
        // A candidate without a format id cannot be reported to videoAdaptation, so it is kept.
        val candidateTrackId = candidateFormat.id ?: return -1
        val data = VideoAdaptationData(candidateTrackId)
        val suggestedTrackId = videoAdaptation.onVideoAdaptation(data)
        // A null answer or the candidate's own id means no override.
        if (suggestedTrackId != null && suggestedTrackId != candidateTrackId) {
            return TrackIndexFinder.indexOfTrack(trackGroup, suggestedTrackId)
        }
        // -1: no other track suggested
        return -1
    }
}
