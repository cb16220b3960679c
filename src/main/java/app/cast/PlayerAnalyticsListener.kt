package app.cast

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import fr.zenrevan.nrj.player.PlayerService
import java.io.IOException

/**
 * Feeds playback events back into PlayerService. errorPending allows one network error report per
 * outage until playback reaches STATE_READY again.
 */
class PlayerAnalyticsListener(val playerService: PlayerService) : AnalyticsListener {
    override fun onAudioUnderrun(
        eventTime: EventTime,
        bufferSize: Int,
        bufferSizeMs: Long,
        elapsedSinceLastFeedMs: Long
    ) {

        playerService.apply {
            // Set isPlaybackReady to false
            isPlaybackReady = false

            // Underruns never set errorPending themselves, so repeated underruns each report again
            // until a network error becomes pending.
            if (!errorPending) {
                // If A buffer value lower than 5 seconds, display player loader
                if (eventTime.totalBufferedDurationMs <= 5_000) {
                    networkStateManager.setPlayerLoader(true)
                }

                // Set the error code and report the error
                errorCode = "ERROR_AUDIO_UNDERRUN"
                playerListener.onPlayerError(
                    PlaybackException(
                        "Audio underrun error",
                        Throwable(), // Pass a throwable if you have one
                        PlaybackException.ERROR_CODE_UNSPECIFIED
                    )
                )
            }
        }

    }

    override fun onLoadError(
        eventTime: EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {

        playerService.apply {
            if (!networkStateManager.isConnected()) {
                // If A buffer value lower than 5 seconds, display player loader
                if (eventTime.totalBufferedDurationMs <= 5_000 && !errorPending) {
                    // Set before reporting so that further load errors during the same outage skip
                    // this block.
                    errorPending = true
                    networkStateManager.setPlayerLoader(true)

                    // Set a new error as pending
                    errorCode = "ERROR_DISCONNECTED"
                    // Marks the start of the outage. It is written only once per pending error,
                    // because errorPending blocks re-entry.
                    lastConnectionTimeMs = System.currentTimeMillis()
                    playerListener.onPlayerError(
                        PlaybackException(
                            "Network error",
                            Throwable(), // Pass a throwable if you have one
                            PlaybackException.ERROR_CODE_UNSPECIFIED
                        )
                    )
                }
            }

            // If still connected and playback was ready, set the error type to SOURCE
            // since its a source type error
            if (networkStateManager.isConnected() && isPlaybackReady) {
                // Only the code is overwritten here; this branch reports no new error.
                errorCode = "ERROR_SOURCE"
            }
        }

    }


    override fun onPlaybackStateChanged(eventTime: EventTime, playbackState: Int) {
        playerService.apply {
            // Reaching READY clears the pending state, so the next disconnection can report again.
            if (playbackState == Player.STATE_READY) {
                isPlaybackReady = true
                errorPending = false
            }
        }
    }

}
