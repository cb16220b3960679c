/*
 * Provides a "previous hit" custom action to the media session. The handler is given the player
 * and returns either the action or null, and triggering the action delegates to the
 * PlaybackManager injected through Koin.
 */
package playback

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import app.cast.PlaybackManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import fr.zenrevan.nrj.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Offers a "previous hit" session action to media controllers, beside the "next hit" one: on live
 * streams that have a next-hit queue.
 */
class SortActionHandler(context: Context) : MediaSessionConnector.CustomActionProvider, KoinComponent {

    private val title = context.getString(R.string.player_previous_hit)
    /**
     * Resolved lazily on first use, so Koin must hold a PlaybackManager by the time a controller
     * queries or triggers the action.
     */
    private val playerManager: PlaybackManager by inject()

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        // The action name and extras are ignored; any call goes straight to the previous hit.
        playerManager.skipToPreviousHit()
    }

    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
        // An unset duration is how a live stream shows here; any known duration, or a queue
        // without next hits, hides the action.
        if (player.duration != C.TIME_UNSET || !playerManager.queue.hasNextHitQueue()) {
            return null
        }
        return PlaybackStateCompat.CustomAction.Builder(ACTION_PREVIOUS_HIT, title, R.drawable.ic_player_previous_hit)
            .build()
    }

    companion object {
        const val ACTION_PREVIOUS_HIT = "ACTION_PREVIOUS_HIT"
    }
}
