/*
 * Holds the current cast session source and reports each change to the playlist service as an old
 * and new pair. A CastStopped event clears the session. The listener is registered at construction
 * and removed again by dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.injection2.PlaylistDisposable
import com.bitmovin.player.core.source2.ManagedSource

internal class CastStopHandler(
    private val eventEmitter: PlayerEventSource,
    private val playlistTransitioningService: PlaylistDisposable,
) : CastSourcesManager {
    private var castSession: ManagedSource? = null

    init {
        eventEmitter.on(PlayerEvent.CastStopped::class, ::onCastStopped)
    }

    /**
     * The previous session is always passed along, even when null or unchanged, so the service
     * receives every replacement.
     */
    override fun addSource(castSession: ManagedSource?) {
        val oldCastSession = this.castSession
        this.castSession = castSession
        playlistTransitioningService.onSourceChanged(oldCastSession, castSession)
    }

    private fun onCastStopped(castStoppedEvent: PlayerEvent.CastStopped) {
        val oldCastSession = this.castSession
        this.castSession = null
        // Clearing the session here means a later addSource transitions from null rather than
        // from the stopped session.
        playlistTransitioningService.onSourceChanged(oldCastSession, null)
    }

    override fun dispose() {
        // This unregisters the CastStopped handler that init registered.
        eventEmitter.off(::onCastStopped)
    }
}
