/*
 * Reports live time for cast playback. currentTime follows the PlayerState messages from the cast
 * messaging service, while live offset and target latency are fixed at zero. The listener is
 * registered on construction and removed by dispose.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.event.PrivateCastEvent

internal class CastPlaybackTracker(
    private val castMessagingService: CastMessagingService,
) : LiveTimeSource {
    override var currentTime = 0.0
        private set

    init {
        castMessagingService.addTypedListener(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    override fun getLiveOffset(): Double = 0.0
    override fun getTargetLatency(): Double = 0.0

    private fun onPlayerState(state: PrivateCastEvent.PlayerState) {
        currentTime = state.playerState.currentTime
    }

    override fun dispose() {
        castMessagingService.removeListener(::onPlayerState)
    }
}
