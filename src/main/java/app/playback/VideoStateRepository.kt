/*
 * Keeps the current playback state in StateFlows: the video URL, the playback state,
 * picture-in-picture and casting. registerVideo and updatePlaybackState keep the URL flow and the
 * state flow consistent with each other, and unregisterVideo resets all four flows.
 */
package app.playback

import app.player2.IdlePlaybackState
import app.player2.VideoPlaybackManager
import app.player2.VideoState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import player.config.VideoUrl

class VideoStateRepository : VideoPlaybackManager {

    private val _currentVideoUrl = MutableStateFlow<VideoUrl?>(null)
    override val currentVideoUrl: StateFlow<VideoUrl?> = _currentVideoUrl.asStateFlow()

    override val isAnyVideoPlaying: Boolean
        get() = _currentVideoUrl.value != null

    /**
     * When nothing is registered, current is null, so the result is true only if url.value is null
     * too.
     */
    override fun isSameVideoPlaying(url: VideoUrl): Boolean =
        _currentVideoUrl.value?.value.let { current ->
            current == url.value
        }

    override fun registerVideo(url: VideoUrl) {
        _currentVideoUrl.value = url;
        _playbackState.value = VideoState.Playing(url)
    }

    /**
     * Unlike updatePlaybackState, this method also clears the picture-in-picture and casting
     * flags.
     */
    override fun unregisterVideo() {
        _currentVideoUrl.value = null
        _playbackState.value = IdlePlaybackState
        _pictureInPicture.value = false
        _videoCasting.value = false
    }

    /**
     * Property initializers run at construction in declaration order, so these flows exist before
     * any method can use them.
     */
    private val _playbackState = MutableStateFlow<VideoState>(IdlePlaybackState)
    override val playbackState: StateFlow<VideoState> = _playbackState.asStateFlow()

    private val _pictureInPicture = MutableStateFlow(false)
    override val isInPictureInPicture: StateFlow<Boolean> = _pictureInPicture.asStateFlow()

    override fun updatePictureInPictureState(isActive: Boolean) {
        _pictureInPicture.value = isActive
    }

    /**
     * The URL is derived from the state. Idle and Error clear it, so isAnyVideoPlaying turns
     * false. Paused and Buffering keep their URL, so they still count as playing.
     */
    override fun updatePlaybackState(state: VideoState) {
        _playbackState.value = state
        _currentVideoUrl.value = when (state) {
            IdlePlaybackState -> null
            is VideoState.Playing -> state.url
            is VideoState.Paused -> state.url
            is VideoState.Buffering -> state.url
            is VideoState.Error -> null
        }
    }

    private val _videoCasting = MutableStateFlow(false)
    override val isVideoCasting: StateFlow<Boolean> = _videoCasting.asStateFlow()

    override fun updateVideoCastingState(isCasting: Boolean) {
        _videoCasting.value = isCasting
    }
}
