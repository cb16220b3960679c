/*
 * Extends the media3 default analytics collector, on the default clock, to map a media period to
 * its window index. Reading-period lookups and updates per renderer are forwarded unchanged to the
 * wrapped J_2.
 */
package com.bitmovin.player.core.analytics

import com.bitmovin.media3.common.util.Clock
import com.bitmovin.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.bitmovin.media3.exoplayer.analytics.J_2
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId
import com.bitmovin.player.core.exoplayer.getPeriodOrNull

internal class PeriodIndexTracker(
    private val readingPeriodTracker: J_2
) : DefaultAnalyticsCollector(Clock.DEFAULT), J_2 {

    /**
     * Returns null when the queue tracker has no timeline for this period id, or when that
     * timeline has no period with its period uid.
     */
    fun getWindowIndex(mediaPeriodId: MediaPeriodId): Int? {
        return mediaPeriodQueueTracker
            .getMediaPeriodIdTimeline(mediaPeriodId)
            ?.getPeriodOrNull(mediaPeriodId.periodUid)
            ?.windowIndex
    }

    override fun getReadingPeriodIdForRenderer(rendererIndex: Int): MediaPeriodId? {
        return readingPeriodTracker.getReadingPeriodIdForRenderer(rendererIndex)
    }

    override fun updateReadingPeriodIdForRenderer(rendererIndex: Int, mediaPeriodId: MediaPeriodId?) {
        readingPeriodTracker.updateReadingPeriodIdForRenderer(rendererIndex, mediaPeriodId)
    }
}
