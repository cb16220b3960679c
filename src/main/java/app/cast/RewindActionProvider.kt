/*
 * Supplies the media-session custom action for rewinding. Items whose MEDIA_TYPE extra equals the
 * Mixtape value get a custom button, and all others get the standard rewind id. Presses go to the
 * injected PlaybackManager, and the action strings must match between getCustomAction and
 * onCustomAction.
 */
package app.cast

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Action personnalisée pour le bouton "Reculer" dans la notification
 * Gère le rewind standard et le rewind custom des mixtapes
 */
class RewindActionProvider(context: Context) : MediaSessionConnector.CustomActionProvider, KoinComponent {

    companion object {
        const val ACTION_REWIND_CUSTOM = "ACTION_REWIND_CUSTOM"
    }

    /**
     * Resolved lazily through Koin on first access.
     */
    private val playerController by inject<PlaybackManager>()

    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
        // Returns null, so no button is shown, when the player lacks the seek-back command.
        return if (player.isCommandAvailable(Player.COMMAND_SEEK_BACK)) {
            val mediaType = player.mediaMetadata.extras?.getString("MEDIA_TYPE")
            if (mediaType == MediaType.Mixtape.value) {
                PlaybackStateCompat.CustomAction.Builder(
                    ACTION_REWIND_CUSTOM,
                    "Rewind Custom",
                    app.media.core.R.drawable.ic_replay_24
                ).build()
            } else {
                PlaybackStateCompat.CustomAction.Builder(
                    "com.google.android.exoplayer.rewind",
                    "Rewind",
                    app.media.core.R.drawable.exo_notification_rewind
                ).build()
            }
        } else null
    }

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        // The custom action calls rewind with 240; every other action string, including the
        // standard rewind id, calls rewind with 15.
        if (action == ACTION_REWIND_CUSTOM) {
            playerController.rewind(240)
        } else {
            playerController.rewind(15)
        }
    }
}
