/*
 * Turns two player events, reaching the ended state and any playback error, into a single end
 * signal.
 */
package app.startup

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/** Runs [endCallback] once, when the video ends or can't be played. */
class PlayerListenerAdapter(private val endCallback: Function0<*>) : Player.Listener {

    private var ended = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) end()
    }

    override fun onPlayerError(error: PlaybackException) {
        end()
    }

    private fun end() {
        // The flag stops a second end or error from calling back again.
        if (!ended) {
            ended = true
            endCallback()
        }
    }
}
