/*
 * Answers cast availability and connection queries from the BitmovinCastManager singleton and
 * posts dialog requests to the main handler; CastStart is emitted only when showDialog returns
 * true.
 */
package com.bitmovin.player.core.cast

import android.os.Handler
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.casting.BitmovinCastManager
import com.bitmovin.player.core.events.PlayerEventSource

internal class CastEventHandler(
    private val mainHandler: Handler,
    private val eventEmitter: PlayerEventSource,
) : CastEventSink {
    override fun isCastAvailable() = BitmovinCastManager.getInstance().isCastAvailable

    override fun isCasting() = BitmovinCastManager.getInstance().isConnected

    override fun isConnecting() = BitmovinCastManager.getInstance().isConnecting

    override fun castVideo() {
        // Posting defers the dialog, so castVideo returns before it appears, and the event is
        // emitted later from the handler's thread.
        mainHandler.post {
            // Only report the cast start when the dialog was shown
            if (BitmovinCastManager.getInstance().showDialog()) {
                eventEmitter.emit(PlayerEvent.CastStart())
            }
        }
    }

    override fun castStop() {
        // Uses the same dialog call as castVideo but emits no event, whatever it returns.
        mainHandler.post { BitmovinCastManager.getInstance().showDialog() }
    }
}
