/*
 * Finds which of a source's known video or audio period entries belongs to a given player media
 * period, returning null when none matches.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.source.CombinedPeriodId
import com.bitmovin.player.core.source.PeriodUid
import com.bitmovin.player.core.source.matches

internal object PeriodTrackLookup {
    fun findTrack(state: SourceState, periodId: MediaPeriodId): CombinedPeriodId? {
        return findTrackForPeriod(state, periodId)
    }

    private fun findTrackForPeriod(state: SourceState, periodId: MediaPeriodId): CombinedPeriodId? {
        // Video keys come first in the merged set, so the video entry wins when both match; with
        // no match, find returns null.
        val allTracks = state.availableVideoQualities.value.keys + state.availableAudio.value.keys
        return allTracks.find {
            it.matches(PeriodUid.create(periodId.periodUid))
        }
    }
}
