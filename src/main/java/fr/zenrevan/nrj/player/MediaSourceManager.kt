package fr.zenrevan.nrj.player

import app.cast.PlayerSourceManager
import app.cast2.toQueueItems
import app.core.TimeShiftUtils
import com.google.android.exoplayer2.ext.cast.CastPlayer
import fr.zenrevan.nrjnetwork.model.WebRadio
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Fills the audio player's queue for what [service] is asked to play outside the app's screens. */
class MediaSourceManager(private val service: PlayerService) {

    /**
     * Queues [webRadio] from its live edge, its time shift slots behind it (none while casting), as
     * the player screen does.
     */
    fun prepareWebradio(playerSourceManager: PlayerSourceManager, webRadio: WebRadio) {
        val hasHd = runBlocking { service.appPreferences.readHasHdState().first() }
        val casting = service.currentPlayer.player is CastPlayer
        val items = webRadio.toQueueItems(TimeShiftUtils.getMaxTimeShifSlot(webRadio.streams, casting), hasHd)
        playerSourceManager.items.clear()
        playerSourceManager.items.addAll(items)
        playerSourceManager.currentWebRadio.value = webRadio
    }
}
