/*
 * Relays ad progress and state callbacks to the ad event sender. It asks the IMA player to pause
 * content or end the break only when the sender accepts the start or finish.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads2.AdProgressListener
import com.bitmovin.player.core.ads2.ScheduledAdItem

internal class AdEventForwarder(
    private val adPlayer: ImaPlayer,
    private val adEventSender: AdEventSender,
) : AdsStateListener, AdProgressListener {

    /**
     * This is null until onStateChanged supplies an item. While it is null, timeouts and source
     * loads are ignored.
     */
    private var currentAdItem: ScheduledAdItem? = null

    override fun onAdTimeout(timeout: Double) {
        currentAdItem?.let { adItem ->
            if (adEventSender.requestAdStart(timeout, -1.0, adItem)) {
                adPlayer.requestContentPause()
            }
        }
    }

    override fun onQuartile(quartile: AdQuartile) {
        adEventSender.tryEmitQuartile(quartile)
    }

    override fun onSourceLoaded(sourceConfig: SourceConfig) {
        currentAdItem?.sourceConfig = sourceConfig
    }

    override fun onStateChanged(adItem: ScheduledAdItem?) {
        currentAdItem = adItem
    }

    override fun onAdSkip() {
        if (adEventSender.tryFinishAd(currentAdItem)) {
            adPlayer.onAdBreakEnded()
        }
    }
}
