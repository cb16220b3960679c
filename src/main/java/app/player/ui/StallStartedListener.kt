/*
 * On a stall, reports the service's current video as buffering.
 */
package app.player.ui

import app.player2.VideoState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import fr.zenrevan.nrj.video.VideoPlayerService

class StallStartedListener(val service: VideoPlayerService) : EventListener<PlayerEvent.StallStarted> {
    override fun onEvent(event: PlayerEvent.StallStarted) {
        val playerService = service
        val videoUrl = playerService.currentVideoUrl
        // Buffering needs a url; the destroy listener clears it, so a stall after that is ignored.
        if (videoUrl != null) {
            playerService.videoPlaybackRepository.updatePlaybackState(VideoState.Buffering(videoUrl))
        }
    }
}
