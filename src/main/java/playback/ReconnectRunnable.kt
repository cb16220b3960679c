package playback

import fr.zenrevan.nrj.player.PlayerService

/**
 * The service's two repeating tasks, chosen by kind: 0 retries the stream once the network is
 * back (for at most RECONNECT_TIMEOUT_MS after the reconnection began), 1 keeps the listening
 * record in step with the player every second.
 */
class ReconnectRunnable(private val service: PlayerService, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val player = service.currentPlayer
                // Paused since (by the user, the sleep timer): the pause is kept.
                if (!player.playWhenReady) return
                if (service.networkStateManager.isConnected()) {
                    player.prepare()
                    player.play()
                } else if (System.currentTimeMillis() - service.lastConnectionTimeMs < RECONNECT_TIMEOUT_MS) {
                    service.mainHandler.postDelayed(this, 1000L)
                }
            }
            else -> {
                val now = System.currentTimeMillis()
                service.playbackRecord?.let { record ->
                    if (service.currentPlayer.isPlaying) record.resumeRecord(now) else record.pauseRecord(now)
                }
                service.mainHandler.postDelayed(this, 1000L)
            }
        }
    }

    companion object {
        const val RECONNECT_TIMEOUT_MS = 60_000L
    }
}
