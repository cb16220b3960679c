/*
 * Turns ad playback progress into player events. startAdBreak emits AdBreakStarted and then
 * AdStarted, and marks a break active. onQuartile forwards quartiles only while a break is active.
 * finishAdBreak emits AdFinished and then AdBreakFinished, and clears the flag. All three are
 * synchronized on the instance, so the flag and the event order stay consistent across threads.
 */
package com.bitmovin.player.core.adplayback

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.ads4.InternalAdItem

internal class AdEventEmitter(
    adPlayer: Player,
    private val eventEmitter: PlayerEventSource,
    private val timeService: LatencySynchronizer,
) : AdProgressListener {
    /**
     * Gates quartile and finish events, so a finishAdBreak with no earlier startAdBreak emits
     * nothing.
     */
    private var adBreakActive: Boolean = false
    private val player: Player = adPlayer

    @Synchronized
    fun startAdBreak(scheduledAdItem: ScheduledAdItem) {
        val duration = timeService.duration
        // Both state values are cast unchecked, so a value of another type throws
        // ClassCastException before any event is emitted.
        val position = (scheduledAdItem.adItemState.value as InternalAdItem).position

        eventEmitter.emit(
            PlayerEvent.AdBreakStarted(adBreak = scheduledAdItem.adBreakState.value as AdBreak),
        )
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Progressive,
                scheduledAdItem.ad?.clickThroughUrl,
                0,
                player.duration,
                scheduledAdItem.updateTime(duration),
                position,
                0.0,
                scheduledAdItem.ad,
            ),
        )
        // The flag is set only after both events are emitted, so an emit that throws leaves the
        // break inactive.
        adBreakActive = true
    }

    @Synchronized
    override fun onQuartile(quartile: AdQuartile) {
        super.onQuartile(quartile)
        if (!adBreakActive) return
        eventEmitter.emit(PlayerEvent.AdQuartile(quartile = quartile))
    }

    @Synchronized
    fun finishAdBreak(scheduledAdItem: ScheduledAdItem) {
        if (!adBreakActive) return

        eventEmitter.emit(PlayerEvent.AdFinished(ad = scheduledAdItem.ad))
        eventEmitter.emit(PlayerEvent.AdBreakFinished(adBreak = scheduledAdItem.adBreakState.value as AdBreak))
        adBreakActive = false
    }
}
