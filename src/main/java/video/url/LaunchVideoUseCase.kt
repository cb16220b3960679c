package video.url

import android.content.Context
import fr.zenrevan.nrj.video.VideoActivity
import player.config.VideoSourceConfiguration
import player.config.VideoUrl
import timber.log.Timber

/**
 * Use case that orchestrates the complete video launching workflow.
 */
class LaunchVideoUseCase(
    private val resolveVideoUrlUseCase: AkamaiUrlSigner,
    private val handleVideoLaunchUseCase: VideoPlaybackActionUseCase
) {

    /**
     * Result of the launch operation.
     */
    sealed class LaunchResult {
        /**
         * shouldPauseAudio is true only when a new or replacing playback starts; resuming or
         * showing the existing video leaves audio alone.
         */
        data class Success(
            val shouldPauseAudio: Boolean
        ) : LaunchResult()

        data class Error(val message: String) : LaunchResult()
    }

    /**
     * Executes the complete video launch workflow:
     * 1. Resolves the video URL
     * 2. Determines the playback action
     * 3. Launches the VideoActivity with the resolved URL and decides whether audio should be paused
     *
     * @param context Android context for launching the activity
     * @param request Video configuration with URL and source information
     * @return LaunchResult indicating success or containing error message
     */
    suspend operator fun invoke(
        context: Context,
        request: VideoSourceConfiguration
    ): LaunchResult {
        Timber.tag(TAG)
        Timber.d("Launching video: url=${request.url}, title=${request.title}, isSecured=${request.isSecured}, sourceId=${request.sourceId}")

        // A missing brand or source id defaults to 1 before signing.
        val brandId = request.brandId ?: 1
        val sourceId = request.sourceId ?: 1

        // 1. Resolve Akamai URL
        return when (val result = resolveVideoUrlUseCase(
            url = request.url,
            brandId = brandId,
            sourceId = sourceId,
            isSecured = request.isSecured
        )) {
            is AkamaiUrlSigner.AkamaiUrlResult.Success -> {
                // The signed URL must parse as a VideoUrl; otherwise the launch stops with Error
                // before any activity is started.
                val resolvedUrl = result.url

                // Convert to VideoUrl for playback check
                val videoUrl = VideoUrl.fromStringOrNull(resolvedUrl)
                    ?: return LaunchResult.Error("Invalid video URL: $resolvedUrl").also {
                        Timber.tag(TAG)
                        Timber.e(it.message)
                    }

                // 2. Determine playback action
                val playbackAction = handleVideoLaunchUseCase(videoUrl)
                Timber.tag(TAG)
                Timber.d("Launch action determined: ${playbackAction::class.simpleName}")

                // 3. Launch VideoActivity
                VideoActivity.launch(
                    context = context,
                    videoUrl = resolvedUrl,
                    title = request.title,
                    trackingProps = request.trackingProps,
                    authRequired = request.authRequired
                )

                // Determine if we should pause audio
                val shouldPauseAudio = when (playbackAction) {
                    is VideoUrlBase.NewPlayback,
                    is VideoUrlBase.ResetVideoState -> true
                    is VideoUrlBase.ResumeVideo,
                    is VideoUrlBase.ShowState -> false
                }

                // VideoActivity.launch runs for every action kind; the action only decides
                // shouldPauseAudio, and the when above has no else, so a new action kind must be
                // handled there.
                Timber.tag(TAG)
                Timber.d("Video launched successfully, shouldPauseAudio=$shouldPauseAudio")
                LaunchResult.Success(shouldPauseAudio = shouldPauseAudio)
            }
            is AkamaiUrlSigner.AkamaiUrlResult.Error -> {
                Timber.tag(TAG)
                Timber.e("Failed to resolve video URL: ${result.message}")
                // Returns the signer's message unchanged, without the prefix used in the log.
                LaunchResult.Error(result.message)
            }
        }
    }

    companion object {
        private const val TAG = "e"
    }
}
