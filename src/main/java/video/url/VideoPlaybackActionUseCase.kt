package video.url

import app.player2.VideoPlaybackManager
import player.config.VideoUrl

/**
 * Use case that determines the appropriate action when a video should be launched.
 */
class VideoPlaybackActionUseCase(
    private val videoPlaybackRepository: VideoPlaybackManager
) {

    /**
     * Determines what action should be taken for a given video URL.
     *
     * @param videoUrl The URL of the video to potentially play
     * @return VideoUrlBase indicating the appropriate action
     */
    operator fun invoke(videoUrl: VideoUrl): VideoUrlBase {
        // Order matters: the picture-in-picture check must come first, or the plain same-video
        // branch would match and resume instead of showing state.
        return when {
            // Same video and in PiP mode
            videoPlaybackRepository.isSameVideoPlaying(videoUrl) &&
            videoPlaybackRepository.isInPictureInPicture.value -> {
                VideoUrlBase.ShowState
            }
            // Same video already playing
            videoPlaybackRepository.isSameVideoPlaying(videoUrl) -> {
                VideoUrlBase.ResumeVideo
            }
            // Different video is currently playing
            videoPlaybackRepository.isAnyVideoPlaying -> {
                // Reached only when a video other than this one is playing.
                VideoUrlBase.ResetVideoState
            }
            // No video playing - start new playback
            else -> {
                VideoUrlBase.NewPlayback
            }
        }
    }
}
