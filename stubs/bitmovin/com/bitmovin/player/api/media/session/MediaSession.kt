// Stand-in for the video player SDK's media session: a platform media session that mirrors the
// player's play/pause state and forwards controllers' play/pause to the player.
package com.bitmovin.player.api.media.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

class MediaSession(context: Context, looper: Looper, val player: Player) {
    internal val session = MediaSessionCompat(context, "VideoPlayerSession")

    private val onPlaying: (PlayerEvent.Playing) -> Unit = { setState(PlaybackStateCompat.STATE_PLAYING) }
    private val onPaused: (PlayerEvent.Paused) -> Unit = { setState(PlaybackStateCompat.STATE_PAUSED) }
    private val onUnloaded: (SourceEvent.Unloaded) -> Unit = { setState(PlaybackStateCompat.STATE_STOPPED) }

    init {
        session.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() = player.play()
            override fun onPause() = player.pause()
        }, Handler(looper))
        player.on(PlayerEvent.Playing::class, onPlaying)
        player.on(PlayerEvent.Paused::class, onPaused)
        player.on(SourceEvent.Unloaded::class, onUnloaded)
        setState(if (player.isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_NONE)
        session.isActive = true
    }

    private fun setState(state: Int) {
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE)
                .setState(state, (player.currentTime * 1000).toLong(), 1f)
                .build()
        )
    }

    fun release() {
        player.off(onPlaying)
        player.off(onPaused)
        player.off(onUnloaded)
        session.isActive = false
        session.release()
    }
}
