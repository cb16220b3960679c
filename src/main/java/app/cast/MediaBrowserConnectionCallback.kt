package app.cast

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics2.MediaAction
import app.media.metadata.getAnalyticIdBrand
import app.media.metadata.getAnalyticIdChronicle
import app.media.metadata.getAnalyticIdEpisode
import app.media.metadata.getAnalyticIdMixtape
import app.media.metadata.getAnalyticIdPodcast
import app.media.metadata.getAnalyticIdWebRadio
import app.media.metadata.getDuration
import app.media.metadata.getId
import app.media.metadata.getMediaType
import app.media.metadata.getMediaUri
import app.media.metadata.getMixtapeTrackTitle
import app.media.metadata.getTitle
import app.media.metadata.isHd
import fr.zenrevan.nrj.player.PlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Joins the [playbackController] to the audio service's session once its browser connects: the
 * controller's transport controls reach the session, and the session's playback state and
 * metadata are copied into the controller's state, and what plays is reported to the Piano tracker
 * (its rich-media events).
 */
class MediaBrowserConnectionCallback(
    private val playbackController: PlaybackController,
    private val context: Context,
) : MediaBrowserCompat.ConnectionCallback() {

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING) keepResumePoint(state)
            playbackController.playbackState.value = state ?: playbackController.EMPTY_PLAYBACK_STATE
            // The player runs from its first preparation until it is stopped or fails.
            playbackController.audioPlayerRunning.value = state != null && state.state != PlaybackStateCompat.STATE_NONE &&
                state.state != PlaybackStateCompat.STATE_STOPPED && state.state != PlaybackStateCompat.STATE_ERROR
            tagRichMedia(state, playbackController.currentMediaMetadata.value)
        }

        // The screens read a media id from what plays: metadata without one (the session's empty
        // metadata while its player holds nothing) is nothing playing.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            playbackController.currentMediaMetadata.value =
                metadata?.takeIf { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null } ?: playbackController.NOTHING_PLAYING
            // Another item playing on (the queue's next one): its own play event.
            tagRichMedia(playbackController.playbackState.value, playbackController.currentMediaMetadata.value)
        }

        override fun onSessionDestroyed() {
            onConnectionSuspended()
        }
    }

    /**
     * The rich-media events of what plays: Play when an item starts playing (after a Stop for the
     * item it follows), Pause and Resume, Stop once playback stops. The controller keeps the item
     * whose Play was sent (lastCurrentTrack) and the last state other than buffering
     * (lastPlaybackState). Nothing is sent before the tracker is initialised.
     */
    private fun tagRichMedia(state: PlaybackStateCompat?, metadata: MediaMetadataCompat) {
        if (!playbackController.tagger.initialized) return
        val now = state?.state ?: PlaybackStateCompat.STATE_NONE
        if (now == PlaybackStateCompat.STATE_BUFFERING) return
        val last = playbackController.lastPlaybackState?.state
        playbackController.lastPlaybackState = state
        val started = playbackController.lastCurrentTrack
        // A web radio's time shift slot is the second part of its media id: the same item.
        val id = metadata.getId()?.split(",")?.get(0)
        when (now) {
            PlaybackStateCompat.STATE_PLAYING -> when {
                id.isNullOrEmpty() -> Unit
                id != started?.getId()?.split(",")?.get(0) -> {
                    started?.let { sendRichMedia(MediaAction.Stop, it, state) }
                    playbackController.lastCurrentTrack = metadata
                    sendRichMedia(MediaAction.Play, metadata, state)
                }
                last == PlaybackStateCompat.STATE_PAUSED -> sendRichMedia(MediaAction.Resume, metadata, state)
            }
            PlaybackStateCompat.STATE_PAUSED ->
                if (last == PlaybackStateCompat.STATE_PLAYING && started != null) sendRichMedia(MediaAction.Pause, started, state)
            PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_ERROR -> if (started != null) {
                playbackController.lastCurrentTrack = null
                sendRichMedia(MediaAction.Stop, started, state)
            }
        }
    }

    /**
     * Where the episode that played was left, kept on the device for the user (pending for the
     * upload) once it is paused, stopped or ended ([state]): fully played at its end.
     */
    private fun keepResumePoint(state: PlaybackStateCompat?) {
        val metadata = playbackController.currentMediaMetadata.value
        val episodeId = metadata.getId()?.substringAfterLast(',')?.toIntOrNull()
        if (state == null || episodeId == null || metadata.getMediaType() != MediaType.Podcast.value) return
        if (state.state !in listOf(PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_NONE)) return
        val durationS = playbackController.currentEpisodeDurationS.value
        CoroutineScope(Dispatchers.IO).launch {
            playbackController.progressStateManager.saveProgressLocally(
                episodeId, durationS.takeIf { it > 0 }?.times(1000), state.position, durationS > 0 && state.position / 1000 >= durationS, Date()
            )
        }
    }

    private fun sendRichMedia(event: MediaAction, metadata: MediaMetadataCompat, state: PlaybackStateCompat?) {
        val tagger = playbackController.tagger
        val positionMs = (state?.position ?: 0L).toInt()
        when (metadata.getMediaType()) {
            MediaType.Live.value -> tagger.sendRichMediaLive(event, metadata.getTitle(), metadata.isHd())
            MediaType.Webradio.value ->
                tagger.sendRichMediaWebRadio(event, metadata.getAnalyticIdWebRadio(), metadata.getAnalyticIdBrand(), metadata.isHd())
            MediaType.Podcast.value -> tagger.sendRichMediaPodcast(
                event, metadata.getAnalyticIdEpisode(), metadata.getAnalyticIdPodcast(), metadata.getAnalyticIdChronicle(),
                metadata.getAnalyticIdBrand(), metadata.isHd(), positionMs, metadata.getMediaUri().toString(), metadata.getDuration()
            )
            MediaType.Mixtape.value -> tagger.sendRichMediaMixtape(
                event, metadata.getAnalyticIdMixtape(), metadata.getMixtapeTrackTitle(), metadata.isHd(), positionMs,
                metadata.getMediaUri().scheme?.startsWith("http") == true
            )
        }
    }

    override fun onConnected() {
        playbackController.mediaController =
            MediaControllerCompat(context, playbackController.mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
        playbackController.isConnected.value = true
    }

    override fun onConnectionSuspended() {
        playbackController.isConnected.value = false
    }

    override fun onConnectionFailed() {
        playbackController.isConnected.value = false
    }
}
