/*
 * Stands in for the advertising API when no playback session is active. Reading the schedule,
 * scheduling and skipping only emit a no-active-session warning, and the schedule is reported as
 * empty.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdvertisingApi
import com.bitmovin.player.core.deficiency.emitNoActiveSessionWarning
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.emitIncorrectApiUsage
import com.bitmovin.player.core.playback.PlayerState2

internal class DestroyedAwareAdvertisingApi(
    private val eventEmitter: PlayerEventSource,
    private val adHandler: AdContainer?,
    private val store: PlayerState2
) : AdvertisingApi {

    override fun getSchedule(): List<AdItem> {
        eventEmitter.emitNoActiveSessionWarning("getSchedule")
        return emptyList()
    }

    override fun schedule(adItem: AdItem) {
        eventEmitter.emitNoActiveSessionWarning("scheduleAd")
    }

    override fun setViewGroup(group: ViewGroup?) {
        // The view group can still be set until the player is destroyed; after that the call only
        // reports incorrect API usage, and a null container makes it a no-op.
        if (store.state.destroyed.value) {
            eventEmitter.emitIncorrectApiUsage(String.format("The player was destroyed and must not be used any more, therefore %s has no effect.", "setAdViewGroup"))
        } else {
            adHandler?.setViewGroup(group)
        }
    }

    override fun skip() {
        eventEmitter.emitNoActiveSessionWarning("skipAd")
    }
}
