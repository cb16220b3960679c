/*
 * Reads the continuous reading preference, then restarts on the main thread: mixtapes with
 * continuous reading restart the whole queue and play; anything else rewinds the current item.
 */
package app.cast

import fr.zenrevan.nrj.player.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Check continuous reading choice before restart all media
 */
suspend fun PlayerService.ContinuousReadingRestarter() {
    val isContinuousReadingRunning: Boolean =
        appPreferences.readContinuousReadingState().first()

    withContext(Dispatchers.Main) {
        if (isContinuousReadingRunning && currentPlayer.mediaMetadata.extras?.getString("MEDIA_TYPE") == MediaType.Mixtape.value) {
            // Index 0 at position 0 is the first item of the queue.
            currentPlayer.seekTo(0, 0)
            currentPlayer.play()
        } else {
            currentPlayer.seekTo(0)
        }
    }
}
