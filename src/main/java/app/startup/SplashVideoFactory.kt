package app.startup

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * Builds the view that plays the splash video once, with no controls. [endCallback] runs once,
 * when the video ends or can't be played; the player is released then or when the lifecycle is
 * destroyed.
 */
fun splashVideoFactory(
    context: Context,
    lifecycleOwner: State<LifecycleOwner>,
    endCallback: () -> Any?
): (Context) -> View = { viewContext ->
    val player = ExoPlayer.Builder(context).build()
    var ended = false
    fun end() {
        if (!ended) {
            ended = true
            player.release()
            endCallback()
        }
    }
    player.addListener(object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) end()
        }

        override fun onPlayerError(error: PlaybackException) {
            end()
        }
    })
    lifecycleOwner.value.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) end()
    })
    player.setMediaItem(MediaItem.fromUri(Uri.parse(SPLASH_VIDEO_URL)))
    player.prepare()
    player.playWhenReady = true
    StyledPlayerView(viewContext).apply {
        useController = false
        this.player = player
    }
}
