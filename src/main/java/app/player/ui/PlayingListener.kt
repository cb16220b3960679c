/*
 * On each Playing event, publishes VideoState.Playing for the current URL and, when tracking props
 * exist, reports either a resume or a fresh play. The choice rests on isPaused, which
 * PausedListener sets and this listener clears. A pause followed by Playing therefore reports a
 * resume, while a Playing event with no pause before it reports a play.
 */
package app.player.ui

import app.player2.VideoState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import timber.log.Timber
import fr.zenrevan.nrj.video.VideoPlayerService

class PlayingListener(private val playerService: VideoPlayerService) : EventListener<PlayerEvent.Playing> {
    override fun onEvent(event: PlayerEvent.Playing) {
        val quality = playerService.player.source?.selectedVideoQuality?.label
        Timber.tag("VideoPlayerService").d(
            "PlayerEvent.Playing - isPaused=${playerService.isPaused}, position=${playerService.player.currentTime}, quality=$quality"
        )
        // Emit VideoState.Playing for the current URL
        val url = playerService.currentVideoUrl
        if (url != null) {
            playerService.videoPlaybackRepository.updatePlaybackState(VideoState.Playing(url))
        }
        // Report play or resume to AVInsight tracking.
        playerService.currentTrackingProps?.let { props ->
            val position = (playerService.player.currentTime * 1000).toInt()
            // Duration goes only to onVideoPlay; for example, 95.5 s becomes 95500 ms as a Long.
            val duration = (playerService.player.duration * 1000).toLong()
            // Cleared only inside this block, so without tracking props isPaused stays true after
            // a pause. Example: pause, then play gives a resume here; a later Playing with no
            // pause in between gives a play again.
            if (playerService.isPaused) {
                playerService.isPaused = false
                Timber.tag("VideoPlayerService").d("AVInsight: onVideoResume at $position ms, quality=$quality")
                playerService.trackingCallbackLazy.value.onVideoResume(props, position, null)
            } else {
                Timber.tag("VideoPlayerService").d("AVInsight: onVideoPlay at $position ms, duration=$duration ms, quality=$quality")
                playerService.trackingCallbackLazy.value.onVideoPlay(props, duration, position, null)
            }
        }
    }
}
