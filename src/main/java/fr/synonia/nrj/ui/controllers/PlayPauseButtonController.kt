package fr.synonia.nrj.ui.controllers

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import com.squareup.otto.Subscribe
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.models.Media
import fr.synonia.nrj.models.events.PlayingStateChangeEvent
import fr.synonia.nrj.player.NRJPlayer

/**
 * A player view's play/pause button (the given one, else the root's playPauseButton): a tap
 * pauses the media that plays or plays the view's media, and the icon follows the player's state
 * from the event bus until destroy.
 */
class PlayPauseButtonController(private val context: Context, rootView: View, button: ImageView?) {

    private val button: ImageView? = button ?: rootView.findViewById(R.id.playPauseButton)
    private var media: Media? = null

    init {
        this.button?.setOnClickListener { toggle() }
        BaseApplication.getEventBus()?.register(this)
        refreshView()
    }

    fun setMedia(media: Media?) {
        this.media = media
    }

    fun refreshView() {
        val playing = NRJPlayer.getInstance().playingState == PlaybackStateCompat.STATE_PLAYING
        button?.setImageResource(if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play)
    }

    fun destroy() {
        BaseApplication.getEventBus()?.unregister(this)
    }

    @Subscribe
    fun onPlayingStateChangeEvent(event: PlayingStateChangeEvent) {
        button?.post { refreshView() }
    }

    private fun toggle() {
        val player = NRJPlayer.getInstance()
        if (player.playingState == PlaybackStateCompat.STATE_PLAYING) {
            player.pause()
        } else {
            when (val m = media) {
                is fr.synonia.nrj.models.WebRadios -> if (m != player.currentMedia) player.play(m) else player.play()
                is fr.synonia.nrj.models.PodcastEpisode -> if (m != player.currentMedia) player.play(m) else player.play()
                is fr.synonia.nrj.models.Mixtape -> if (m != player.currentMedia) player.play(m) else player.play()
                else -> player.play()
            }
        }
        refreshView()
    }
}
