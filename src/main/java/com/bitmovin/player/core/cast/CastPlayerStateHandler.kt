/*
 * Keeps the remote duration of the active source in the playback store in step with player-state
 * messages from the cast receiver. Construction subscribes the handler and dispose unsubscribes
 * it; in between, each PlayerState event dispatches SetRemoteDuration for whichever source is
 * active when the event arrives.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlayerStateHandler(
    private val store: PlaybackState,
    private val castMessagingService: CastMessagingService,
) : Disposable {
    /**
     * Held in a field so dispose can unsubscribe the same function instance that init subscribed.
     */
    private val playerStateHandler: (PrivateCastEvent.PlayerState) -> Unit = { onPlayerState(it) }

    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, playerStateHandler)
    }

    private fun updatePlayerState(playerStateEvent: PrivateCastEvent.PlayerState) {
        store.dispatch(SourceAction.SetRemoteDuration(
            store.playbackState.activeSourceId().value,
            playerStateEvent.playerState.duration,
        ))
    }

    private fun onPlayerState(playerStateEvent: PrivateCastEvent.PlayerState) {
        updatePlayerState(playerStateEvent)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateHandler)
    }
}
