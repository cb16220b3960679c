package app.player2

import kotlinx.coroutines.flow.StateFlow
import player.config.VideoUrl

interface VideoPlaybackManager {
    val currentVideoUrl: StateFlow<VideoUrl?>

    val playbackState: StateFlow<VideoState>

    val isAnyVideoPlaying: Boolean

    val isInPictureInPicture: StateFlow<Boolean>

    /**
     * The url is a value class, so Java callers pass it as a String.
     */
    fun isSameVideoPlaying(url: VideoUrl): Boolean

    val isVideoCasting: StateFlow<Boolean>

    fun registerVideo(url: VideoUrl)

    fun unregisterVideo()

    fun updatePictureInPictureState(isActive: Boolean)

    fun updatePlaybackState(state: VideoState)

    fun updateVideoCastingState(isCasting: Boolean)
}
