package com.bitmovin.player.core.events

import android.os.Handler
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.source2.ManagedSource

/**
 * The `SourceEventBus` is an internal event bus that is used to emit events from a single active source into the player event bus.
 * It has all the functionalities of the `BaseEventBus`, while also depending on a single `ManagedSource` to act.
 *
 * @property playerEventEmitter The player event emitter to emit events from the source to the player.
 * @property source The managed source whose events are forwarded to the player while it is active.
 */
internal class SourceEventBus(
    mainHandler: Handler
) : BaseEventBus(mainHandler), LoadListener {
    /**
     * Read only when the source is active, so it must be set before an active source emits.
     * Otherwise the lateinit access throws.
     */
    private lateinit var playerEventEmitter: PlayerEventSource
    private var source: ManagedSource? = null

    override fun setPlayerEventEmitter(playerEventEmitter: PlayerEventSource) {
        this.playerEventEmitter = playerEventEmitter
    }

    fun setSource(source: ManagedSource) {
        this.source = source
    }

    /**
     * Local subscribers always get the event first. It is passed on to the player only while a
     * source is set and active. With no source set, it is never forwarded.
     */
    override fun emit(event: SourceEvent) {
        emitEvent(event)
        // Read once, so the check and the forward decision use the same value.
        val currentSource = source

        if (currentSource?.isActive != true) {
            return
        }

        playerEventEmitter.emit(event)
    }
}
