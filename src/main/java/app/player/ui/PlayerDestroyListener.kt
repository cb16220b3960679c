/*
 * On the player's destroy event, reports idle playback and clears the service's current video url.
 */
package app.player.ui

import app.player2.IdlePlaybackState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import fr.zenrevan.nrj.video.VideoPlayerService

class PlayerDestroyListener(val service: VideoPlayerService) : EventListener<PlayerEvent.Destroy> {
    override fun onEvent(event: PlayerEvent.Destroy) {
        service.videoPlaybackRepository.updatePlaybackState(IdlePlaybackState)
        // With no url, StallStartedListener reports no further buffering.
        service.currentVideoUrl = null
    }
}
