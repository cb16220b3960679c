/*
 * Forwards ad errors from the composite loader's error-listener interface to the player's event
 * stream as AdError events.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource

internal class AdErrorEmitter(private val eventEmitter: PlayerEventSource) : CompositeAdLoaderErrorLister {
    override fun onAdError(adState: AdState?, errorCode: Int, errorMessage: String?, adConfig: AdConfig?) {
        // A null ad state yields an AdError event with no ad item.
        eventEmitter.emit(PlayerEvent.AdError(adState?.adItemState?.value?.toAdItem(), errorCode, errorMessage, adConfig))
    }
}
