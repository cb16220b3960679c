/*
 * Plays video on the device with one ExoPlayer, built at construction and released by release.
 * Each playback state change, playing change and error calls updateState, which turns the player's
 * state and an error flag into the shared state type and broadcasts it with the current URL.
 * prepare sets a new media item only when needed and always clears the error flag before
 * preparing, so a failed media can be tried again by preparing it once more.
 */
package fr.zenrevan.videoplayerwithsticky

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

/**
 * The video player on the device: an ExoPlayer whose state and position VideoPlayerManager
 * relays while no cast session plays.
 */
class ExoVideoPlayer(context: Context) : VideoPlayer() {

    /**
     * One player per instance; once released it can't be used again.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()
    private var url: String? = null
    /**
     * Set by onPlayerError and cleared by prepare; while set, updateState reports ERROR whatever
     * the player's state.
     */
    private var failed = false

    init {
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                updateState()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                updateState()
            }

            override fun onPlayerError(error: PlaybackException) {
                failed = true
                updateState()
            }
        })
    }

    /**
     * Gives callers the underlying player itself.
     */
    fun getExoPlayer(): ExoPlayer = player

    /** A media already loaded is only prepared again when [restart] is asked or the URL changes. */
    override fun prepare(media: Media, restart: Boolean) {
        // The item count check sets the item again after it was cleared, even for the same URL;
        // same URL with an item and no restart only calls prepare.
        if (restart || media.url != url || player.mediaItemCount == 0) {
            url = media.url
            player.setMediaItem(MediaItem.fromUri(media.url ?: ""))
        }
        failed = false
        // Called every time, so a player left idle after an error is prepared again.
        player.prepare()
    }

    override fun updatePosition() {
        // The duration is TIME_UNSET until known, and 0 is sent in its place.
        val duration = if (player.duration == C.TIME_UNSET) 0 else player.duration
        broadcastPosition(VideoPlayerPositionData(player.currentPosition, duration))
    }

    override fun updateState() {
        // The error comes first, then idle, buffering and ended; a ready player is PLAY whenever
        // playWhenReady is set, even before it actually renders, and PAUSE otherwise.
        val state = when {
            failed -> VideoPlayerState.ERROR
            player.playbackState == Player.STATE_IDLE -> VideoPlayerState.INIT
            player.playbackState == Player.STATE_BUFFERING -> VideoPlayerState.LOADING
            player.playbackState == Player.STATE_ENDED -> VideoPlayerState.END
            player.playWhenReady -> VideoPlayerState.PLAY
            else -> VideoPlayerState.PAUSE
        }
        broadcastState(VideoPlayerStateData(state, url))
    }

    override fun play() {
        player.play()
    }

    override fun pause() {
        player.pause()
    }

    override fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    override fun getPositionMs(): Long = player.currentPosition

    override fun release() {
        player.release()
    }
}
