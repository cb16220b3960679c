/*
 * On each pause, publishes VideoState.Paused for the current URL, marks the service paused and,
 * when tracking props exist, reports the pause position. Setting isPaused is what makes
 * PlayingListener report the next Playing event as a resume rather than a fresh play.
 */
package app.player.ui

import app.player2.VideoState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import timber.log.Timber
import fr.zenrevan.nrj.video.VideoPlayerService

class PausedListener(private val playerService: VideoPlayerService) : EventListener<PlayerEvent.Paused> {
    override fun onEvent(event: PlayerEvent.Paused) {
        val quality = playerService.player.source?.selectedVideoQuality?.label
        Timber.tag("VideoPlayerService").d("PlayerEvent.Paused - position=${playerService.player.currentTime}, quality=$quality")

        // Emit VideoState.Paused for the current URL
        val url = playerService.currentVideoUrl
        if (url != null) {
            playerService.videoPlaybackRepository.updatePlaybackState(VideoState.Paused(url))
        }
        // Set even when no URL is current, so the pause still affects how the next Playing event
        // is reported.
        playerService.isPaused = true

        playerService.currentTrackingProps?.let { props ->
            val position = (playerService.player.currentTime * 1000).toInt()
            Timber.tag("VideoPlayerService").d("AVInsight: onVideoPause at $position ms, quality=$quality")
            playerService.trackingCallbackLazy.value.onVideoPause(props, position, null)
        }
    }
}
