/*
 * Maps a player error onto the shared playback state. With a current URL it sends VideoState.Error
 * carrying the event message; otherwise it sends the idle state. Tracking props and isPaused are
 * left as they are here; only the unload listener clears them.
 */
package app.player.ui

import app.player2.IdlePlaybackState
import app.player2.VideoState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import timber.log.Timber
import fr.zenrevan.nrj.video.VideoPlayerService

class PlayerErrorListener(private val playerService: VideoPlayerService) : EventListener<PlayerEvent.Error> {
    override fun onEvent(event: PlayerEvent.Error) {
        Timber.tag("VideoPlayerService").e("Player error: ${event.message} (${event.code})")
        if (playerService.currentVideoUrl != null) {
            playerService.videoPlaybackRepository.updatePlaybackState(
                VideoState.Error(
                    url = playerService.currentVideoUrl!!,
                    errorMessage = event.message
                )
            )
        } else {
            playerService.videoPlaybackRepository.updatePlaybackState(IdlePlaybackState)
        }
    }
}
