/*
 * Tracks one ad break's mutable state: its ad item and break as state flows, load status, playing
 * flag, progress, and position within the item's sources. Status changes go to AdBreakHandler
 * listeners and playing changes go to AdStateListener listeners, each only when the value actually
 * changes. Progress updates recompute the scheduled time from the ad item and push it into a
 * copied ad break through applyProgress.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.util.PlayerUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.CopyOnWriteArraySet

internal class AdState(
    adItem: InternalAdItem,
    val adHandler: AdType,
    adBreak: AdBreakImpl,
) {

    private val adBreakFlow = MutableStateFlow(adBreak)
    val adBreakState: StateFlow<AdBreakImpl> = adBreakFlow.asStateFlow()

    private val adItemFlow = MutableStateFlow(adItem)
    val adItemState: StateFlow<InternalAdItem> = adItemFlow

    fun setAdBreak(adBreak: AdBreakImpl) {
        adBreakFlow.update { adBreak }
    }

    fun setAdItem(newAdItem: InternalAdItem) {
        adItemFlow.update { newAdItem }
    }

    /**
     * Listeners run after the field is written, so they see the new status.
     */
    var status: AdBreakState = AdBreakState.NOT_LOADED
        set(value) {
            if (field != value) {
                field = value
                statusListeners.forEach { it.onStatusChanged(this, value) }
            }
        }

    /**
     * Parsed with no progress time at construction, and refreshed by updateScheduleTime.
     */
    private var scheduledTime: Double? = AdOffsetParser.parseOffset(adItem, null)

    private val statusListeners = CopyOnWriteArraySet<AdBreakHandler>()
    fun addStatusListener(listener: AdBreakHandler) {
        statusListeners.add(listener)
    }

    fun removeStatusListener(listener: AdBreakHandler) {
        statusListeners.remove(listener)
    }

    private val vmapListeners = CopyOnWriteArraySet<AdStateListener>()
    fun addVmapStatusListener(listener: AdStateListener) {
        vmapListeners.add(listener)
    }

    fun removeVmapStatusListener(listener: AdStateListener) {
        vmapListeners.remove(listener)
    }

    private val errorListeners = HashSet<EventListener<PlayerEvent.Error>>()

    fun addErrorListener(adErrorListener: EventListener<PlayerEvent.Error>) {
        errorListeners.add(adErrorListener)
    }

    fun clearErrorListeners() {
        errorListeners.clear()
    }

    /**
     * Register this single listener elsewhere; it forwards each error to every delegate added
     * through addErrorListener.
     */
    val errorListener = EventListener<PlayerEvent.Error> {
        errorListeners.forEach { delegate ->
            delegate.onEvent(it)
        }
    }

    var playing: Boolean = false
        set(value) {
            if (value != field) {
                field = value
                vmapListeners.forEach {
                    it.onPlayingChanged(this, value)
                }
            }
        }

    var ad: Ad? = null
    var adConfig: AdConfig? = null
    var sourceConfig: SourceConfig? = null
    var requested: Boolean = false
    var containerAttached: Boolean = false

    var currentIndex: Int = 0
        private set

    var progressTime: Double? = null
        private set

    /**
     * Reads the current ad item, so setAdItem can change this value while currentIndex stays the
     * same.
     */
    val itemCount: Int
        get() = adItemState.value.sources.size

    /**
     * Work happens only when time differs from the stored progress. progressTime is set before
     * applyProgress, which calls back here with the same time; that inner call sees no change and
     * returns the new scheduledTime, so the recursion stops after one level.
     */
    fun updateScheduleTime(time: Double?): Double? {
        if (!PlayerUtils.equalsSafe(progressTime, time)) {
            progressTime = time
            scheduledTime = AdOffsetParser.parseOffset(adItemState.value, time)
            applyProgress(time)
        }
        return scheduledTime
    }

    /**
     * A schedule that cannot be resolved reads as 0.0.
     */
    fun updateTime(time: Double): Double {
        return updateScheduleTime(time) ?: 0.0
    }

    fun matchesContainer(group: ViewGroup?): Boolean {
        // True when the attached flag agrees with whether a container is present
        if (containerAttached && group != null) return true
        if (!containerAttached && group == null) return true
        return false
    }

    fun clearRequested() {
        requested = false
    }

    fun stop() {
        this.playing = false
    }

    /**
     * With three items, calls at index 0 and 1 advance and return true, and a call at index 2
     * returns false; with zero items it never advances.
     */
    fun moveToNext(): Boolean {
        return if (currentIndex < itemCount - 1) {
            currentIndex++
            true
        } else {
            false
        }
    }
}
