package app.player3

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.runtime.State
import app.cast2.PlayerViewModel
import app.main.MainViewModel
import ui.controls.PlayerContentType
import ui.controls.PlayBarAction

/**
 * The expanded player's callback: it turns the observed playback state into what the expanded
 * screens show, and the buttons of their bars into player calls.
 */
class ExoPlayerPlaybackStateTranslator(
    private val player: PlayerViewModel,
    private val contentType: State<PlayerContentType?>,
    private val playbackState: State<PlaybackStateCompat?>,
    playerMediaMetadata: State<MediaMetadataCompat>,
    mainViewModel: MainViewModel
) : PlayBarAction {

    /** Whether the session reports playing; buffering and paused count as not playing. */
    val playing: Boolean
        get() = playbackState.value?.state == PlaybackStateCompat.STATE_PLAYING

    /** Live content (the radio and the web radios) is stopped rather than paused. */
    val live: Boolean
        get() = contentType.value == PlayerContentType.DIRECT || contentType.value == PlayerContentType.WEB_RADIO

    /** A tap on the bar itself keeps the full player open. */
    override fun invoke() {
        player.showFullscreenPlayer()
    }

    override fun onCloseClick() {
        player.minimizePlayer()
    }

    override fun onPlayPause() {
        player.playPause()
    }

    override fun onPlayStop() {
        if (playing) player.stop() else player.playPause()
    }

    override fun onPreviousTrack() {
        player.skipToPrevious()
    }

    override fun onNextTrack() {
        player.skipToNext()
    }

    override fun onPreviousWebRadio() {
        player.skipToPrevious()
    }

    override fun onNextWebRadio() {
        player.skipToNext()
    }

    override fun onPrevious4m() {
        player.rewind(240)
    }

    override fun onPrevious30s() {
        player.rewind(30)
    }

    override fun onPrevious15s() {
        player.rewind()
    }

    override fun onNext30s() {
        player.fastForward()
    }

    override fun onNext4m() {
        player.moveForward()
    }
}
