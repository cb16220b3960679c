package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.SeekedOverContext
import com.bitmovin.player.api.event.data.SeekPosition

internal class SeekedOverAdsHandler(
    private val adSchedule: AdSchedule,
    private val adsReschedulingHandler: AdQueue,
    private val selectSeekedOverAdsToPlay: AdSeekFilter,
) : DiscardSeekedOverAdsHandler {
    /**
     * The seek range is half-open, [from, to). An ad at offset 0.0 is never treated as seeked
     * over.
     */
    override fun onSeek(contentDuration: Double?, from: SeekPosition, to: SeekPosition) {
        val fromTime = from.time
        val toTime = to.time

        // Only forward seeks within the same source are handled
        if (from.source != to.source || fromTime >= toTime) return

        // Find ads in range
        val adsInRange = adSchedule.schedule.value.filter { ad ->
            val offset = AdOffsetParser.parseOffset(ad.adItemState.value, contentDuration) ?: return@filter false
            if (offset == 0.0) return@filter false
            // For a seek from 10 to 30, offsets 10 and 29.9 count, but 30 does not.
            offset >= fromTime && offset < toTime
        }

        if (adsInRange.isEmpty()) return

        val adsToPlay = selectSeekedOverAdsToPlay.select(adsInRange, SeekedOverContext(from, to))

        // Remove skipped ads from the schedule and hand them over for rescheduling
        val skippedAds = adsInRange.minus(adsToPlay)
        // Skipped ads are destroyed and removed from the schedule. The queue may still refuse
        // them.
        skippedAds.forEach { ad ->
            ad.status = AdBreakState.DESTROYED
            adSchedule.remove(ad)
            adsReschedulingHandler.enqueue(ad)
        }
    }
}
