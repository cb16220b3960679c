/*
 * Queues ad events in a shared flow exposed as analyticsSession, and holds the ad model that
 * session hands to callers such as reportEvent.
 */
package com.bitmovin.player.core.ads.events

import com.bitmovin.player.core.ads4.AdPod
import com.bitmovin.player.core.ads4.LinearAdModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AdEventChannel : PlayerEventRegistry, ResourceHandle {
    /**
     * With no replay and an unbounded extra buffer, tryEmit never fails for lack of room. Events
     * emitted while nothing collects are dropped.
     */
    private val eventFlow = MutableSharedFlow<AdEvent2>(extraBufferCapacity = Int.MAX_VALUE)
    private val eventsFlow = eventFlow.asSharedFlow()
    private var currentAd: AdPod? = null

    override fun setState(event: AdEvent2) {
        eventFlow.tryEmit(event)
    }

    override fun addListener(linearAd: LinearAdModel) {
        currentAd = null
    }

    override fun removeListener(linearAd: LinearAdModel) {
        currentAd = linearAd
    }

    override val session: AdPod?
        get() = currentAd

    override val analyticsSession: SharedFlow<AdEvent2>
        get() = eventsFlow

    override fun dispose() {
        currentAd = null
    }
}
