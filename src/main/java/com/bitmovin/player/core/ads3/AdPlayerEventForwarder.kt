/*
 * Turns ad playback callbacks into player events and tracks the current ad break and the ad
 * playing in it in the one currentAdBreak field. onAdProgress registers a quartile listener on the
 * ad player and records the ad. Clearing removes that listener again. Quartiles are emitted only
 * while isAdBreakActive holds.
 */
package com.bitmovin.player.core.ads3

import Kk.r2_2
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads2.AdItemConverter
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.toAdSourceType
import com.bitmovin.player.core.events.PlayerEventSource

internal class AdPlayerEventForwarder(
    private val eventEmitter: PlayerEventSource,
    private val adPlayer: PlayerWrapper,
) : AdEventSink {

    private var currentAdBreak: AdBreakState? = null

    override fun onAdBreakStarted(adBreak: AdBreak, adItem: r2_2<InternalAdItem>) {
        // Removes the previous ad's quartile listener before the state is replaced, so it does not
        // stay registered on the ad player.
        if (currentAdBreak?.adHolder != null) clearCurrentAdBreak()

        currentAdBreak = AdBreakState(adBreak, adItem)
        eventEmitter.emit(PlayerEvent.AdBreakStarted(adBreak))
    }

    override fun onAdProgress(ad: Ad, time: Double, duration: Double, skipOffset: Double?) {
        val currentAdBreak = currentAdBreak ?: return
        if (isAdBreakActive(currentAdBreak)) {
            clearCurrentAdBreak()
        }

        // Only quartile callbacks are forwarded; all other callbacks keep their default behaviour.
        val videoAdPlayerCallback = object : AdProgressListener {
            // Routing through dispatchQuartile drops quartiles that arrive once the break is no
            // longer active.
            override fun onQuartile(quartile: AdQuartile) { dispatchQuartile(quartile) }
        }
        adPlayer.addVideoAdPlayerCallback(videoAdPlayerCallback)

        // The callback stored here is what clearCurrentAdBreak later removes from the ad player.
        this.currentAdBreak = startAdBreak(currentAdBreak, ad, videoAdPlayerCallback)
        // indexInQueue is -1 when the ad is not in the break's list. A missing skip offset reports
        // the full duration, so a 30-second ad without one gets skipOffset 30.0.
        eventEmitter.emit(
            PlayerEvent.AdStarted(
                clientType = currentAdBreak.adItem.value.sources.firstOrNull()?.toAdSourceType(),
                clickThroughUrl = ad.clickThroughUrl,
                indexInQueue = currentAdBreak.adBreak.ads.indexOf(ad),
                duration = duration,
                timeOffset = time,
                position = currentAdBreak.adItem.value.position,
                skipOffset = skipOffset ?: duration,
                ad = ad,
            ),
        )
    }

    private fun dispatchQuartile(quartileReached: AdQuartile) {
        if (!isAdBreakActive(currentAdBreak)) return

        eventEmitter.emit(PlayerEvent.AdQuartile(quartileReached))
    }

    override fun onError(error: ErrorEvent) {
        // This event is emitted even without a current break, with a null item and break. The
        // state is cleared only afterwards, so the event still carries them.
        eventEmitter.emit(
            PlayerEvent.AdError(
                adItem = currentAdBreak?.adItem?.value?.let { AdItemConverter.toAdItem(it) },
                code = error.code.value,
                message = error.message,
                currentAdBreak?.adBreak,
            ),
        )

        if (currentAdBreak?.adHolder != null) clearCurrentAdBreak()
    }

    override fun onWarning(message: String, warningCode: PlayerWarningCode) {
        eventEmitter.emit(
            PlayerEvent.Warning(
                warningCode,
                message,
            ),
        )
    }

    override fun onAdBreakFinished() {
        val adHolder = currentAdBreak?.adHolder ?: return
        eventEmitter.emit(PlayerEvent.AdFinished(adHolder.ad))
        clearCurrentAdBreak()
    }

    private fun clearCurrentAdBreak() {
        // The listener is removed while its holder is still reachable, then the state becomes
        // whatever clearAdBreak returns.
        currentAdBreak?.adHolder?.let { adPlayer.removeVideoAdPlayerCallback(it.videoAdPlayerCallback) }
        currentAdBreak = currentAdBreak?.let { clearAdBreak(it) }
    }

    override fun onAdsComplete() {
        // Emits AdSkipped for the held ad but leaves the state unchanged.
        val adHolder = currentAdBreak?.adHolder ?: return
        eventEmitter.emit(PlayerEvent.AdSkipped(adHolder.ad))
    }

    override fun onAdsReset() {
        // The break stays stored after AdBreakFinished until onAdBreakStarted replaces it.
        val currentAdBreak = currentAdBreak ?: return
        eventEmitter.emit(PlayerEvent.AdBreakFinished(currentAdBreak.adBreak))
    }
}
