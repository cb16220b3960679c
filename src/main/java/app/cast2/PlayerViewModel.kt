package app.cast2

import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.cast.PlaybackManager
import app.cast.PlayerSourceManager
import app.main.OfflineStatus
import fr.zenrevan.nrjnetwork.model.WebRadio
import fr.zenrevan.nrj.player.PlaybackController
import kotlinx.coroutines.flow.map
import network.NetworkStateManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ui.controls.ContentType2

/**
 * The player as the screens see it: whether the player is shown, and playback asked for by the
 * start-up sequence and by deep links, sent to the audio service through [playbackController].
 */
class PlayerViewModel(
    private val playbackController: PlaybackController,
) : ViewModel(), KoinComponent {

    private val networkStateManager: NetworkStateManager by inject()
    private val playerSourceManager: PlayerSourceManager by inject()
    private val playbackManager: PlaybackManager by inject()

    /** The web radio the service's queue was built for, null when it holds none. */
    val currentWebRadio: LiveData<WebRadio?> get() = playerSourceManager.currentWebRadio

    /** The kinds of item the service's queue holds (several web radios, several live radios). */
    val playerQueue: PlaybackManager.Queue get() = playbackManager.queue

    /** The player bar shows while the audio service runs a player. */
    val showPlayer: LiveData<Boolean> = playbackController.audioPlayerRunning

    private val connected: Boolean get() = playbackController.isConnected.value == true

    /** The metadata of what the audio service plays (its NOTHING_PLAYING until it plays). */
    val mediaMetadata: State<MediaMetadataCompat> = playbackController.currentMediaMetadata
    val metadata: State<MediaMetadataCompat> get() = mediaMetadata
    val currentMetadata: State<MediaMetadataCompat> get() = mediaMetadata

    /** The session's playback state, as the audio service last reported it. */
    val playbackState: LiveData<PlaybackStateCompat> =
        snapshotFlow { playbackController.playbackState.value }.asLiveData()

    /** What the audio service plays, from the "MEDIA_TYPE" of its metadata. */
    val contentType: LiveData<ContentType2> =
        snapshotFlow { ContentType2.fromMediaType(mediaMetadata.value.getString("MEDIA_TYPE")) }.asLiveData()

    val isPlayingState: LiveData<Boolean> =
        snapshotFlow { playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING }.asLiveData()
    val playing: LiveData<Boolean> get() = isPlayingState

    /** True while the audio service is buffering or connecting. */
    val playerLoadingState: LiveData<Boolean> =
        snapshotFlow {
            playbackController.playbackState.value.state.let {
                it == PlaybackStateCompat.STATE_BUFFERING || it == PlaybackStateCompat.STATE_CONNECTING
            }
        }.asLiveData()

    /** The offline bar shows while the device has no network. */
    val offlineStatus: LiveData<OfflineStatus> =
        networkStateManager.connected.map { if (it) OfflineStatus.Hidden else OfflineStatus.Visible }.asLiveData()

    fun isPaused(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PAUSED

    fun isPlaying(): Boolean = playbackController.playbackState.value.state == PlaybackStateCompat.STATE_PLAYING

    /** Pauses what plays, plays what is paused. */
    fun playPause() {
        if (!connected) return
        if (isPlaying()) playbackController.transportControls.pause() else playbackController.transportControls.play()
    }

    fun pause() {
        if (connected) playbackController.transportControls.pause()
    }

    fun stop() {
        if (connected) playbackController.transportControls.stop()
    }

    /** Resumes what the audio service last played, once it is connected. */
    fun autoPlay() {
        if (connected) playbackController.transportControls.play()
    }

    /** Plays the live stream a deep link names, from its first broadcast, near [location]. */
    fun playDeeplinkRadio(streamUrl: String, firstBroadcastId: Int?, location: Location?) {
        if (!connected) return
        val extras = Bundle()
        firstBroadcastId?.let { extras.putInt(EXTRA_BROADCAST_ID, it) }
        location?.let {
            extras.putDouble(EXTRA_LATITUDE, it.latitude)
            extras.putDouble(EXTRA_LONGITUDE, it.longitude)
        }
        playbackController.transportControls.playFromUri(Uri.parse(streamUrl), extras)
    }

    /** Plays the episode a deep link names. */
    fun playDeeplinkEpisode(url: String, label: String?) {
        if (!connected) return
        val extras = Bundle()
        label?.let { extras.putString(EXTRA_LABEL, it) }
        playbackController.transportControls.playFromUri(Uri.parse(url), extras)
    }

    companion object {
        const val EXTRA_BROADCAST_ID = "broadcast_id"
        const val EXTRA_LATITUDE = "latitude"
        const val EXTRA_LONGITUDE = "longitude"
        const val EXTRA_LABEL = "label"
    }
}
