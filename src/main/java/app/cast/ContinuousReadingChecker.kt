package app.cast

import fr.zenrevan.nrj.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * When the current media has ended, skip to the next media or come back to the
 * beginning depending on the continuous reading choice
 */
suspend fun PlayerService.ContinuousReadingChecker() {
    // Read once per call; a preference change takes effect on the next call.
    val isContinuousReadingRunning: Boolean =
        appPreferences.readContinuousReadingState().first()

    // ExoPlayer is accessed on Main, its application thread here.
    withContext(Dispatchers.Main) {
        // If audio player has finished and more than elapsed time
        if (currentPlayer.exoPlayer.currentPosition >= currentPlayer.exoPlayer.contentDuration && currentPlayer.exoPlayer.contentDuration > 0) {

            // The contentDuration > 0 check above skips unknown durations (C.TIME_UNSET is
            // negative) and zero-length items.
            if (isContinuousReadingRunning) {
                // Autoplay: skip to next media
                currentPlayer.seekToNextMediaItem()
                currentPlayer.play()
            } else {
                //Come back to beginning
                currentPlayer.seekTo(0)
            }
        }
    }
}
