/*
 * Supplies the clock offset from the synchronization service to the DASH media source, while
 * reporting that synchronization is disabled.
 */
package com.bitmovin.player.core.dash

import com.bitmovin.player.core.timer.ClockSynchronizationService

internal class ClockSyncTimeSource(
    private val clockSynchronizationService: ClockSynchronizationService
) : UtcInjectingDashMediaSource.UtcTimestampProvider {

    /**
     * Always returns false.
     */
    override fun isSynchronizationEnabled(): Boolean {
        return false
    }

    override fun getClockOffset(): Long {
        return clockSynchronizationService.getClockOffset()
    }
}
