/*
 * Builds and owns one ExoPlayer set up for media audio and hands it out only through the Player
 * interface, so callers get the playback API without the ExoPlayer-specific builder options.
 */
package app.cast

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes

class ExoPlayerHolder(context: Context) {

    private val player: ExoPlayer

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            .setUsage(C.USAGE_MEDIA)
            .build()
        // Passing true to setAudioAttributes lets the player manage audio focus itself, and
        // WAKE_MODE_NETWORK keeps wake and Wi-Fi locks held while it plays.
        player = ExoPlayer.Builder(context, DefaultRenderersFactory(context))
            .setAudioAttributes(audioAttributes, true)
            // Pause playback if device/bluetooth audio routes go away
            .setHandleAudioBecomingNoisy(true)
            .setSeekBackIncrementMs(REWIND)
            .setSeekForwardIncrementMs(FAST_FORWARD)
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
    }

    fun getTechnicalPlayer(): Player {
        return player
    }

    companion object {
        const val REWIND = 15000L
        const val FAST_FORWARD = 30000L
    }
}
