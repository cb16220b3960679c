/*
 * Once a source loads, records its url as the service's current video and marks playback unpaused.
 */
package app.player.ui

import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.SourceEvent
import fr.zenrevan.nrj.video.VideoPlayerService
import player.config.VideoUrl

class SourceLoadedListener(val service: VideoPlayerService) : EventListener<SourceEvent.Loaded> {
    override fun onEvent(event: SourceEvent.Loaded) {
        // StallStartedListener reads this url to report buffering.
        service.currentVideoUrl = VideoUrl.fromStringOrNull(event.source.config.url)
        service.isPaused = false
    }
}
