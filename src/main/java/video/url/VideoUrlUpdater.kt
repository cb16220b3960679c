/*
 * Replaces the registered video: the current one is unregistered before the new URL is registered.
 */
package video.url

import app.player2.VideoPlaybackManager
import player.config.VideoUrl

class VideoUrlUpdater(
    private val videoPlaybackRepository: VideoPlaybackManager
) {
    operator fun invoke(newUrl: VideoUrl) {
        videoPlaybackRepository.unregisterVideo()
        videoPlaybackRepository.registerVideo(newUrl)
    }
}
