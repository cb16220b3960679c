/*
 * When the source unloads, reports a stop at the current position if tracking is active. It then
 * resets the service's shared state: idle playback state, no current URL, no tracking props and
 * not paused.
 */
package app.player.ui

import app.player2.IdlePlaybackState
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.SourceEvent
import timber.log.Timber
import fr.zenrevan.nrj.video.VideoPlayerService

class SourceUnloadedListener(private val playerService: VideoPlayerService) : EventListener<SourceEvent.Unloaded> {
    override fun onEvent(event: SourceEvent.Unloaded) {
        val quality = playerService.player.source?.selectedVideoQuality?.label
        Timber.tag("VideoPlayerService").d("SourceEvent.Unloaded, quality=$quality")
        playerService.currentTrackingProps?.let { props ->
            val position = (playerService.player.currentTime * 1000).toInt()
            // Sent before the props are cleared below; afterwards, later events skip tracking
            // because currentTrackingProps is null.
            playerService.trackingCallbackLazy.value.onVideoStop(props, position, null)
        }
        playerService.videoPlaybackRepository.updatePlaybackState(IdlePlaybackState)
        playerService.currentVideoUrl = null
        playerService.currentTrackingProps = null
        // Reset so that the first Playing of the next source is reported as a play, not a resume.
        playerService.isPaused = false
    }
}
