/*
 * Keeps the audio player's media session in step with video playback. Each VideoState event turns
 * the session off while video plays, pauses or buffers, and pauses audio that is still playing
 * when video plays or buffers. After a video error or idle state, the session is turned back on
 * only if the audio player is ready and set to play.
 */
package app.cast

import app.player2.IdlePlaybackState
import app.player2.VideoState
import com.google.android.exoplayer2.Player
import fr.zenrevan.nrj.player.PlayerService
import timber.log.Timber

class PlaybackEventHandler(private val service: PlayerService) {
    /**
     * An event that matches none of the branches leaves the session and the player unchanged.
     */
    suspend operator fun invoke(event: VideoState) {
        when (event) {
            is VideoState.Playing -> {
                service.mediaSession.isActive = false
                // Pause is called only when the audio player is actually playing, so paused or
                // stopped audio gets no extra pause call.
                if (service.currentPlayer.exoPlayer.isPlaying) {
                    service.currentPlayer.pause()
                }
                Timber.tag("playerService").d("Video PLAYING: Audio MediaSession deactivated")
            }

            is VideoState.Paused -> {
                // Unlike Playing and Buffering, this branch does not pause audio; it only keeps
                // the session off.
                service.mediaSession.isActive = false
                Timber.tag("playerService").d("Video PAUSED: Audio MediaSession kept inactive")
            }

            is VideoState.Buffering -> {
                service.mediaSession.isActive = false
                if (service.currentPlayer.exoPlayer.isPlaying) {
                    service.currentPlayer.pause()
                }
                Timber.tag("playerService").d("Video BUFFERING: Audio paused")
            }

            is VideoState.Error -> {
                // Both conditions must hold: STATE_READY with playWhenReady false, or
                // playWhenReady true while still buffering, leaves the session off.
                if (service.currentPlayer.exoPlayer.playbackState == Player.STATE_READY &&
                    service.currentPlayer.exoPlayer.playWhenReady
                ) {
                    service.mediaSession.isActive = true
                    Timber.tag("playerService").d("Video ERROR: Audio MediaSession reactivated")
                } else {
                    Timber.tag("playerService").d("Video ERROR: Audio MediaSession not reactivated")
                }
            }

            is IdlePlaybackState -> {
                // Uses the same test as the Error branch, so idle video restores the session only
                // when audio playback is ready and requested.
                if (service.currentPlayer.exoPlayer.playbackState == Player.STATE_READY &&
                    service.currentPlayer.exoPlayer.playWhenReady
                ) {
                    service.mediaSession.isActive = true
                    Timber.tag("playerService").d("Video IDLE: Audio MediaSession reactivated")
                } else {
                    Timber.tag("playerService").d("Video IDLE: Audio MediaSession not reactivated (no active playback)")
                }
            }
        }
    }
}
