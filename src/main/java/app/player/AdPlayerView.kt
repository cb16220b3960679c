package app.player

import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * A view that plays the video at [sourceUrl] once, with no controls, from the moment the url is
 * set. Its player is released when the view leaves the window or the observed lifecycle is
 * destroyed.
 */
class AdPlayerView(context: Context) : FrameLayout(context) {

    private val player: ExoPlayer = ExoPlayer.Builder(context).build()

    private var released = false

    var sourceUrl: String? = null
        set(value) {
            field = value
            if (value != null && !released) {
                player.setMediaItem(MediaItem.fromUri(Uri.parse(value)))
                player.prepare()
                player.playWhenReady = true
            }
        }

    init {
        addView(StyledPlayerView(context).also {
            it.useController = false
            it.player = player
        })
    }

    fun setPlayerListener(listener: Player.Listener) {
        player.addListener(listener)
    }

    fun observeLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) release()
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    private fun release() {
        if (!released) {
            released = true
            player.release()
        }
    }
}
