/*
 * Acts as the schedule controller for progressive ads. loadAd marks an item loading, copies its ad
 * break value into adConfig, hooks the item's errors to the registered AdErrorCallback and marks
 * it loaded, all in one synchronized call.
 */
package com.bitmovin.player.core.adplayback

import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdBreakState
import com.bitmovin.player.core.ads2.AdErrorCallback
import com.bitmovin.player.core.ads2.AdScheduleController
import com.bitmovin.player.core.ads2.ScheduledAdItem

internal class AdLoadListener : AdScheduleController {
    private var listener: AdErrorCallback? = null

    override fun start() {
    }

    @Synchronized
    override fun loadAd(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.status = AdBreakState.LOADING
        scheduledAdItem.adConfig = scheduledAdItem.adBreakState.value as AdConfig
        // The listener field is read when an error fires, not when loading, so a callback set
        // later still receives it and a null one drops the error.
        scheduledAdItem.addErrorListener { error ->
            forwardError(this, scheduledAdItem, error)
        }
        scheduledAdItem.status = AdBreakState.LOADED
    }

    override fun setListener(listener: AdErrorCallback?) {
        this.listener = listener
    }

    override fun release() {
    }

    private fun forwardError(
        adLoadListener: AdLoadListener,
        scheduledAdItem: ScheduledAdItem,
        error: PlayerEvent.Error,
    ) {
        adLoadListener.listener?.onAdError(scheduledAdItem, error.code.value, error.message, scheduledAdItem.adConfig)
    }
}
