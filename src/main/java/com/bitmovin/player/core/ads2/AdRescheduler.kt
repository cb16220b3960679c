/*
 * Keeps played Bitmovin or interstitial ads that are not discarded after playback, and puts them
 * back on the schedule when their recomputed time is still ahead. The backing set ignores
 * duplicates, so enqueuing the same ad twice returns false.
 */
package com.bitmovin.player.core.ads2

internal class AdRescheduler(
    private val adSchedule: AdSchedule,
) : AdQueue {
    private val scheduledAdItems: MutableSet<AdState> = mutableSetOf()

    override fun enqueue(scheduledAdItem: AdState): Boolean =
        when {
            scheduledAdItem.adItemState.value.discardAfterPlayback -> false
            !AdTypes.isBitmovinOrInterstitial(scheduledAdItem) -> false
            else -> scheduledAdItems.add(scheduledAdItem)
        }

    override fun reschedule(progressTime: Double?, currentTime: Double) {
        scheduledAdItems
            .mapNotNull { ad ->
                val scheduledTime = ad.updateScheduleTime(progressTime) ?: return@mapNotNull null
                // updateScheduleTime runs for every held ad, even ones that stay. An ad is
                // re-queued only if it is in a terminal status and its new time is at or after
                // currentTime. A null time keeps it held.
                ad.takeIf {
                    it.status.isTerminal() && scheduledTime >= currentTime
                }
            }.also { ads ->
                scheduledAdItems.removeAll(ads)
            }.forEach { ad ->
                ad.status = AdBreakState.NOT_LOADED
                // Ads are removed from the set before they are reset to NOT_LOADED and handed
                // back, so each reschedule moves an ad out exactly once.
                adSchedule.addScheduledItem(ad)
            }
    }

    override fun clear() {
        scheduledAdItems.clear()
    }
}
