package fr.synonia.nrj.player

import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import fr.synonia.nrj.BaseApplication

/**
 * The legacy generation's player: one ExoPlayer for the whole process, driven by the screens,
 * the receivers and the media buttons. Its state is told in PlaybackStateCompat's terms.
 */
class NRJPlayer private constructor() {

    private val player: ExoPlayer = ExoPlayer.Builder(BaseApplication.getContext()!!).build()

    val playingState: Int
        get() = when {
            player.playbackState == Player.STATE_IDLE && !player.playWhenReady -> PlaybackStateCompat.STATE_STOPPED
            player.playWhenReady -> PlaybackStateCompat.STATE_PLAYING
            else -> PlaybackStateCompat.STATE_PAUSED
        }

    fun play() {
        player.prepare()
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        player.stop()
        player.playWhenReady = false
    }

    fun skipToNext() {
        player.seekToNextMediaItem()
    }

    fun skipToPrevious() {
        player.seekToPreviousMediaItem()
    }

    companion object {
        private var instance: NRJPlayer? = null

        @JvmStatic
        fun getInstance(): NRJPlayer = instance ?: NRJPlayer().also { instance = it }
    }
}
