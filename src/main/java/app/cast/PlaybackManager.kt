package app.cast

import android.support.v4.media.session.PlaybackStateCompat
import android.os.SystemClock
import fr.zenrevan.nrj.player.PlaybackController
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import kotlinx.coroutines.flow.MutableStateFlow
import ui.controls.PlayerContentType
import kotlinx.coroutines.flow.StateFlow

/**
 * The audio player's controls as the notification, the session actions and the service use them:
 * skips and seeks sent to the service through [playbackController], the kind of queue being
 * played read from [playerSourceManager], and whether a next track can be skipped to.
 */
class PlaybackManager(
    private val playbackController: PlaybackController,
    private val playerSourceManager: PlayerSourceManager,
) {
    private val _nextTrackEnabled = MutableStateFlow(false)
    val nextTrackEnabled: StateFlow<Boolean> = _nextTrackEnabled

    val queue = Queue()

    /** What the service plays, from the "MEDIA_TYPE" of its current metadata. */
    val contentType: State<PlayerContentType> = derivedStateOf {
        PlayerContentType.fromMediaType(playbackController.currentMediaMetadata.value.getString("MEDIA_TYPE"))
    }

    fun pause() = playbackController.transportControls.pause()

    fun stop() = playbackController.transportControls.stop()

    fun updateEnablementNextTrack(enabled: Boolean) {
        _nextTrackEnabled.value = enabled
    }

    fun hasMixtapeQueue(): Boolean = queue.count(MediaType.Mixtape) > 1

    fun rewind(seconds: Int) = seekBy(-seconds * 1000L)

    fun moveForward(seconds: Int) = seekBy(seconds * 1000L)

    fun fastForward() = playbackController.transportControls.fastForward()

    fun skipToPrevious() = playbackController.transportControls.skipToPrevious()

    fun skipToNext() = playbackController.transportControls.skipToNext()

    fun skipToPreviousHit() = playbackController.transportControls.skipToPrevious()

    fun skipToNextHit() = playbackController.transportControls.skipToNext()

    /** Seeks from the position the session last reported, moved on by the time played since. */
    private fun seekBy(deltaMs: Long) {
        val state = playbackController.playbackState.value
        var position = state.position
        if (state.state == PlaybackStateCompat.STATE_PLAYING) {
            position += ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong()
        }
        playbackController.transportControls.seekTo((position + deltaMs).coerceAtLeast(0L))
    }

    /** The queue the service plays, by the media type of its items. */
    inner class Queue {
        /** Several web radios to move between. */
        fun hasWebRadioQueue(): Boolean = count(MediaType.Webradio) > 1

        /** Several live radios, whose hits are skipped between. */
        fun hasNextHitQueue(): Boolean = count(MediaType.Live) > 1

        internal fun count(type: MediaType): Int =
            playerSourceManager.items.count { it.getString("MEDIA_TYPE") == type.value }
    }
}
