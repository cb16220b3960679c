/*
 * Turns IMA ad callbacks into player ad events and tracks whether playback is outside any break,
 * inside a break, or inside an ad, so events that don't fit the current state are dropped.
 * requestAdStart can emit AdStarted early and counts it in pendingAdCount. completeAdStart then
 * consumes that count instead of emitting a second AdStarted, and tryFinishAd and tryEmitQuartile
 * forward only while such an early start is counted. State-changing methods are synchronized on
 * the instance, and emitAdStarted is reached only from them.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.ScheduledAdItem
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer

internal open class AdEventSender(
    private val eventEmitter: PlayerEventSource,
    private val timeService: LatencySynchronizer,
) {
    internal enum class AdState {
        None,
        AdBreak,
        Ad,
    }

    /**
     * Counts starts emitted by requestAdStart that completeAdStart has not yet matched; it is
     * decremented only when positive, so it never drops below zero.
     */
    private var pendingAdCount: Int = 0
    private var adState: AdState = AdState.None

    fun onAdClicked(url: String?) {
        eventEmitter.emit(PlayerEvent.AdClicked(url))
    }

    @Synchronized
    fun onAdSkipped(imaAdItem: ScheduledAdItem?) {
        adState = AdState.AdBreak
        val ad = imaAdItem?.ad
        eventEmitter.emit(PlayerEvent.AdSkipped(ad))
    }

    @Synchronized
    fun requestAdStart(position: Double, adDuration: Double, imaAdItem: ScheduledAdItem?): Boolean {
        // An early start is refused once a break or ad is active, so from AdBreak or Ad this
        // returns false and leaves the count unchanged.
        if (adState != AdState.None) {
            return false
        }

        pendingAdCount += 1
        emitAdStarted(position, adDuration, imaAdItem)
        return true
    }

    @Synchronized
    fun onAdError(errorEvent: PlayerEvent.AdError) {
        adState = AdState.AdBreak
        eventEmitter.emit(errorEvent)
    }

    @Synchronized
    fun onAdBreakStarted(adBreak: AdBreak?) {
        adState = AdState.AdBreak
        eventEmitter.emit(
            PlayerEvent.AdBreakStarted(adBreak),
        )
    }

    @Synchronized
    fun onAdBreakFinished(adBreak: AdBreak?) {
        // A repeated finish after the break has already ended emits nothing.
        if (adState == AdState.None) {
            return
        }
        adState = AdState.None
        eventEmitter.emit(
            PlayerEvent.AdBreakFinished(adBreak),
        )
    }

    @Synchronized
    fun tryFinishAd(imaAdItem: ScheduledAdItem?): Boolean {
        if (pendingAdCount == 0) {
            return false
        }

        onAdFinished(imaAdItem)
        return true
    }

    @Synchronized
    fun completeAdStart(position: Double, adDuration: Double, imaAdItem: ScheduledAdItem?) {
        // Example: requestAdStart raises the count to 1 and emits AdStarted; the matching
        // completeAdStart lowers it to 0 and returns, so only one AdStarted is sent.
        if (pendingAdCount > 0) {
            pendingAdCount--
            return
        }
        emitAdStarted(position, adDuration, imaAdItem)
    }

    @Synchronized
    fun onAdFinished(imaAdItem: ScheduledAdItem?) {
        // Dropping back to AdBreak below makes a second finish for the same ad a no-op.
        if (adState != AdState.Ad) {
            return
        }

        adState = AdState.AdBreak
        val ad = imaAdItem?.ad
        eventEmitter.emit(
            PlayerEvent.AdFinished(ad),
        )
    }

    @Synchronized
    fun tryEmitQuartile(adQuartile: AdQuartile): Boolean {
        if (pendingAdCount == 0) {
            return false
        }
        onAdQuartile(adQuartile)
        return true
    }

    @Synchronized
    fun onAdQuartile(quartile: AdQuartile) {
        if (adState != AdState.Ad) {
            return
        }
        eventEmitter.emit(
            PlayerEvent.AdQuartile(quartile),
        )
    }

    private fun emitAdStarted(position: Double, adDuration: Double, imaAdItem: ScheduledAdItem?) {
        // A start with no active break first emits AdBreakStarted for the item's break, so
        // listeners see the break open before the ad.
        if (adState == AdState.None) {
            val adBreakImpl = imaAdItem?.adBreakState?.value as AdBreakImpl?
            onAdBreakStarted(adBreakImpl)
        }
        adState = AdState.Ad

        // The state is already Ad at this point even when no item is given, but no AdStarted is
        // emitted.
        if (imaAdItem == null) {
            return
        }

        // A duration of -1.0 is treated as unknown and replaced by 0.0 before it is handed to
        // updateTime.
        val lastTime = timeService.duration.takeIf { it != -1.0 } ?: 0.0

        val timeOffset = imaAdItem.updateTime(lastTime)
        val clientId = (imaAdItem.adItemState.value as InternalAdItem).position
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                AdSourceType.Ima,
                null,
                0,
                position,
                timeOffset,
                clientId,
                adDuration,
                imaAdItem.ad,
            ),
        )
    }
}
