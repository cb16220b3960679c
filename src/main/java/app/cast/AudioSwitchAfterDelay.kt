package app.cast

import fr.zenrevan.nrj.player.PlayerService
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Vérifie si la vidéo n'est plus en cours de cast avant de switch sur l'audio
 * après 100ms de délai
 */
suspend fun PlayerService.AudioSwitchAfterDelay() {

    // The casting flag is read only after the 100 ms wait, and castPlayer must be non-null
    // or the !! throws.
    delay(100)
    if (!videoPlaybackRepository.isVideoCasting.value) {
        switchToPlayer(currentPlayer, castPlayer!!)
    } else {
        Timber.tag("CAST_AVAILABILITY").d("Video is casting, not switching to audio CastPlayer")
    }

}
