/*
 * Offers a next-hit button to media session controllers and sends every press to
 * PlaybackManager.skipToNextHit, whatever the action string or extras.
 */
package app.cast

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import fr.zenrevan.nrj.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NextHitActionProvider(context: Context) : MediaSessionConnector.CustomActionProvider, KoinComponent {

    private val title = context.getString(R.string.player_next_hit)
    /**
     * Resolved from Koin on first use, not at construction.
     */
    private val playerManager: PlaybackManager by inject()

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        playerManager.skipToNextHit()
    }

    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {

        // Returning null hides the action; it is offered only when the current item's duration is
        // unknown (C.TIME_UNSET) and a next-hit queue exists.
        if (player.duration != C.TIME_UNSET) {
            return null
        }

        if (!playerManager.queue.hasNextHitQueue()) {
            return null
        }

        return PlaybackStateCompat.CustomAction.Builder(
            ACTION_NEXT_HIT,
            title,
            R.drawable.ic_player_next_hit
        )
            .build()
    }

    companion object {

        const val ACTION_NEXT_HIT = "ACTION_NEXT_HIT"
    }
}
