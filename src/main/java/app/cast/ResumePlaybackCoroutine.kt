package app.cast

import android.support.v4.media.MediaMetadataCompat
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.model.WebRadio

/**
 * After a failed track-list update, plays [currentRadio] again from its queue item when the player
 * no longer plays. Runs on the main thread.
 */
class ResumePlaybackCoroutine(
    private val service: PlayerService,
    private val currentRadio: WebRadio?
) {
    operator fun invoke() {
        val radio = currentRadio ?: return
        if (service.currentPlayer.isPlaying) return
        val mediaId = service.playerSourceManager.items
            .map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
            .firstOrNull { it?.split(",")?.get(0) == radio.id.toString() } ?: return
        service.mediaSessionConnector.mediaSession.controller.transportControls.playFromMediaId(mediaId, null)
    }
}
