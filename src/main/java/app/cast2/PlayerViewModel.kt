package app.cast2

import android.location.Location
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import fr.zenrevan.nrj.player.PlaybackController

/**
 * The player as the screens see it: whether the player is shown, and playback asked for by the
 * start-up sequence and by deep links, sent to the audio service through [playbackController].
 */
class PlayerViewModel(
    private val playbackController: PlaybackController,
) : ViewModel() {

    /** The player bar shows while the audio service runs a player. */
    val showPlayer: LiveData<Boolean> = playbackController.audioPlayerRunning

    private val connected: Boolean get() = playbackController.isConnected.value == true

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
