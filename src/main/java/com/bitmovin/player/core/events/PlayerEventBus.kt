package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.Event

/**
 * A simple event bus to register for and trigger player events.
 *
 * @param mainHandler The handler that should be used to perform other necessary tasks on the main thread.
 */
internal open class PlayerEventBus(
    mainHandler: Handler,
) : BaseEventBus(mainHandler), PlayerEventSource {
    /**
     * Goes through emitEvent, reaching subscriptions from on, next and addListener, not
     * addCallback callbacks.
     */
    override fun emit(event: Event) = emitEvent(event)
}
