/*
 * Keeps the ad schedule as a sorted list in a `StateFlow`. The order comes from an
 * `AdBreakComparator` whose time offset `updateTime` moves. Each added item gets a status listener
 * that removes it on `ERROR`. Removal, clearing and destroying detach that listener again.
 * Interstitial updates find the item whose first source is an interstitial with the same id and
 * replace only its playout limit.
 */
package com.bitmovin.player.core.ads2

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.hls2.InterstitialUpdate

internal class AdScheduler2(private val eventEmitter: PlayerEventSource) : AdSchedule {
    private val scheduleState = MutableStateFlow<List<ScheduledAdItem>>(emptyList())
    override val schedule: StateFlow<List<ScheduledAdItem>> = scheduleState.asStateFlow()
    /**
     * The comparator starts with an offset of -1.0 until the first `updateTime`.
     */
    private val timeline = AdBreakComparator(-1.0)
    /**
     * Counts additions only. Removal and `clear` never lower it.
     */
    private var scheduledCount = 0

    override fun addScheduledItem(scheduledAdItem: ScheduledAdItem) {
        // The listener is attached before the item enters the list.
        scheduledAdItem.addAdStatusListener(scheduleCallback)
        scheduleState.update { (it + scheduledAdItem).sortedWith(timeline) }
        // Pre-increment, so the first item ever added emits 1, the second 2, and so on.
        eventEmitter.emit(PlayerEvent.AdScheduled(++scheduledCount))
    }

    override fun removeScheduledItem(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.removeAdStatusListener(scheduleCallback)
        // Removes the first element equal to the item, with no re-sort needed.
        scheduleState.update { it - scheduledAdItem }
    }

    override fun updateTime(time: Double) {
        timeline.setTimeOffset(time)
        // A new offset can change the order, so the whole list is sorted again.
        scheduleState.update { it.sortedWith(timeline) }
    }

    override fun clear() {
        // Listeners are detached from every item before the list is emptied.
        schedule.value.forEach { it.removeAdStatusListener(scheduleCallback) }
        scheduleState.update { emptyList() }
        eventEmitter.emit(PlayerEvent.Info("Cleared ad schedule"))
    }

    private val scheduleCallback = AdStateListener { scheduledAdItem, adItemStatus ->
        if (adItemStatus == AdBreakState.ERROR) {
            removeScheduledItem(scheduledAdItem)
        }
    }

    override fun updateInterstitial(interstitialUpdate: InterstitialUpdate) {
        val scheduledItem = this.schedule.value.firstOrNull { item ->
            val itemState = item.adItem.value
            // Only the first source is checked. An item whose first source is not an interstitial
            // is never matched.
            val interstitialSource = itemState.sources.firstOrNull() as? SourceConfig2.InterstitialSource

            interstitialSource?.id == interstitialUpdate.id
        }

        if (scheduledItem != null) {
            val itemState = scheduledItem.adItem.value
            // The copy keeps every other field and replaces only `playoutLimit`.
            val updatedItem = itemState.copy(playoutLimit = interstitialUpdate.playoutLimit)
            scheduledItem.setAdItem(updatedItem)
        } else {
            // No scheduled item carries this interstitial
            interstitialUpdate.id
        }
    }

    override fun destroyItemsAt(time: Double, threshold: Double?) {
        // This loops over the list as it was when the call began, so removing items inside the
        // loop does not upset it.
        schedule.value.forEach { item ->
            if (isThresholdReached(item, time, threshold)) {
                item.removeAdStatusListener(scheduleCallback)
                // The listener is removed first, so the `DESTROYED` status change reaches no
                // schedule callback.
                item.setStatus(AdBreakState.DESTROYED)
                scheduleState.update { it - item }
            }
        }
    }
}
