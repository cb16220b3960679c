/*
 * Starts videos through the launch use case and quiets the audio player when the result asks for
 * it. launch is fire-and-forget: it runs the use case on its own main-thread scope and reports any
 * failure through the optional callback. playVideo instead suspends in the caller's coroutine and
 * returns success as a Boolean. Both share pauseAudioIfNeeded, which chooses stop or pause from
 * the player's current content type.
 */
package app.video

import android.content.Context
import app.deeplink.DeepLinkResult
import app.cast.PlaybackManager
import ui.controls.PlayerContentType
import player.config.VideoSourceConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import timber.log.Timber
import video.url.LaunchVideoUseCase

class VideoLauncher(
    private val playerManager: PlaybackManager,
    private val launchVideoUseCase: LaunchVideoUseCase,
) : app.videoapi.VideoLauncher {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later launch calls still
     * run; Main means results and onFailure are handled on the main thread.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun launch(
        context: Context,
        configuration: VideoSourceConfiguration,
        onFailure: (() -> Unit)?,
    ) {
        Timber.tag(TAG).d("Launching video: url=${configuration.url}, title=${configuration.title}, isSecured=${configuration.isSecured}")

        coroutineScope.launch {
            try {
                val result = launchVideoUseCase(context, configuration)
                when (result) {
                    is LaunchVideoUseCase.LaunchResult.Success -> {
                        if (result.shouldPauseAudio) {
                            pauseAudioIfNeeded()
                        }
                        Timber.tag(TAG).d("Video launched successfully")
                    }
                    is LaunchVideoUseCase.LaunchResult.Error -> {
                        Timber.tag(TAG).e("Failed to launch video: ${result.message}")
                        onFailure?.invoke()
                    }
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Exception while launching video: ${e.message}")
                onFailure?.invoke()
            }
        }
    }

    /** Starts the video a deep link names; false when it can't be started. */
    suspend fun playVideo(context: Context, deeplink: DeepLinkResult.DeepLinkError): Boolean {
        // The video screen reads tracking props for every video: a link gives only its title.
        val trackingProps = VideoTrackingProps(null, deeplink.title, null, null, null, null, null, null)
        // Errors thrown by the use case propagate to the caller here, since this path has no
        // failure callback.
        val result = launchVideoUseCase(context, VideoSourceConfiguration(url = deeplink.url, title = deeplink.title, trackingProps = trackingProps))
        if (result is LaunchVideoUseCase.LaunchResult.Success && result.shouldPauseAudio) pauseAudioIfNeeded()
        return result is LaunchVideoUseCase.LaunchResult.Success
    }

    /**
     * Radio and live content are stopped, while podcasts and mixtapes are paused; any other value,
     * null included, leaves the player untouched.
     */
    private fun pauseAudioIfNeeded() {
        when (playerManager.contentType.value) {
            PlayerContentType.WEB_RADIO, PlayerContentType.DIRECT -> {
                Timber.tag(TAG).d("Stopping radio/direct audio")
                playerManager.stop()
            }
            PlayerContentType.PODCAST, PlayerContentType.MIXTAPE -> {
                Timber.tag(TAG).d("Pausing podcast/mixtape audio")
                playerManager.pause()
            }
            else -> {
                Timber.tag(TAG).d("No audio to pause")
            }
        }
    }

    companion object {
        private val TAG = "a"
    }
}
