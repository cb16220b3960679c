package app.cast

import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import fr.zenrevan.nrj.player.PlaybackController

/**
 * Joins the [playbackController] to the audio service's session once its browser connects: the
 * controller's transport controls reach the session, and the session's playback state and
 * metadata are copied into the controller's state.
 */
class MediaBrowserConnectionCallback(
    private val playbackController: PlaybackController,
    private val context: Context,
) : MediaBrowserCompat.ConnectionCallback() {

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackController.playbackState.value = state ?: playbackController.EMPTY_PLAYBACK_STATE
            // The player runs from its first preparation until it is stopped or fails.
            playbackController.audioPlayerRunning.value = state != null && state.state != PlaybackStateCompat.STATE_NONE &&
                state.state != PlaybackStateCompat.STATE_STOPPED && state.state != PlaybackStateCompat.STATE_ERROR
        }

        // The screens read a media id from what plays: metadata without one (the session's empty
        // metadata while its player holds nothing) is nothing playing.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            playbackController.currentMediaMetadata.value =
                metadata?.takeIf { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null } ?: playbackController.NOTHING_PLAYING
        }

        override fun onSessionDestroyed() {
            onConnectionSuspended()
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
