/*
 * When a buffering stall ends, publishes VideoState.Playing again for the current URL. It does so
 * only if the player reports it is playing, so a stall that ends while paused does not overwrite a
 * Paused state.
 */
package app.player.ui

import app.player2.VideoState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import fr.zenrevan.nrj.video.VideoPlayerService

class StallEndedListener(private val playerService: VideoPlayerService) : EventListener<PlayerEvent.StallEnded> {
    override fun onEvent(event: PlayerEvent.StallEnded) {
        val url = playerService.currentVideoUrl
        if (url != null && playerService.player.isPlaying) {
            playerService.videoPlaybackRepository.updatePlaybackState(VideoState.Playing(url))
        }
    }
}
