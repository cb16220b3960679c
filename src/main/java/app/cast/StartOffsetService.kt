package app.cast

import android.support.v4.media.MediaMetadataCompat
import app.media.metadata.updateMetadata
import fr.zenrevan.nrj.player.PlayerService
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.TrackList
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrjnetwork.model.response.ApiObject

/**
 * Schedules the switch to the next track of a fetched track list: the current track ends after
 * reload_interval seconds, then the session shows the next one, provided the session still plays
 * the same media. Runs on the main thread.
 */
class StartOffsetService(
    private val service: PlayerService,
    private val response: Success<*>
) {
    operator fun invoke() {
        val trackList = (response.data as ApiObject<*>).data as TrackList
        val offsetS = trackList.reloadInterval ?: return
        val next = trackList.tracks?.getOrNull(1) ?: return
        val session = service.mediaSessionConnector.mediaSession
        val mediaId = session.controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: return
        service.mainHandler.postDelayed({
            val current = session.controller.metadata ?: return@postDelayed
            if (current.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != mediaId) return@postDelayed
            session.setMetadata(current.updateMetadata(next, service.playerSourceManager.currentWebRadio.value as WebRadio?))
            service.notificationManager.updateNotificationMetadata()
        }, offsetS * 1000L)
    }
}
