package app.cast

import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import fr.zenrevan.nrj.player.PlayerService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The audio service's cast player session listener: a session on a Cast device takes the audio
 * over once no video casts ([AudioSwitchAfterDelay]); when it ends the phone's player goes on.
 */
class CastSessionSwitch(private val service: PlayerService) : SessionAvailabilityListener {

    override fun onCastSessionAvailable() {
        CoroutineScope(Dispatchers.Main).launch { service.AudioSwitchAfterDelay() }
    }

    override fun onCastSessionUnavailable() {
        service.switchToPlayer(service.currentPlayer, service.localPlayer)
    }
}
