package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.OfflineEvent

/**
 * A simple event bus to register for and trigger offline events.
 *
 * @param mainHandler The handler that should be used to perform other necessary tasks on the main thread.
 */
internal open class OfflineEventBus(
    mainHandler: Handler,
) : BaseEventBus(mainHandler), PlayerEventBus2 {

    /**
     * Goes through emitEvent, reaching subscriptions from on, next and addListener, but not
     * callbacks added via addCallback.
     */
    override fun emit(event: OfflineEvent) = emitEvent(event)
}
