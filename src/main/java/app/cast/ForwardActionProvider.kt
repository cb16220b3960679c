/*
 * Supplies the media-session custom action for skipping forward. It picks the button from the
 * current item's MEDIA_TYPE extra and sends each press to the injected PlaybackManager.
 * getCustomAction offers the action string and onCustomAction receives it back, so both must use
 * the same names.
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
 * Action personnalisée pour le bouton "Avance" dans la notification
 * Gère le forward standard et le forward custom des mixtapes
 */
class ForwardActionProvider(context: Context) : MediaSessionConnector.CustomActionProvider, KoinComponent {

    companion object {
        const val ACTION_FORWARD_CUSTOM = "ACTION_FORWARD_CUSTOM"
    }

    /**
     * Resolved lazily through Koin on first access, so PlaybackManager must be registered before
     * an action is handled.
     */
    private val playerController by inject<PlaybackManager>()

    override fun getCustomAction(player: Player): PlaybackStateCompat.CustomAction? {
        // No button is offered when the player cannot seek forward.
        return if (player.isCommandAvailable(Player.COMMAND_SEEK_FORWARD)) {
            val mediaType = player.mediaMetadata.extras?.getString("MEDIA_TYPE")
            if (mediaType == MediaType.Mixtape.value) {
                PlaybackStateCompat.CustomAction.Builder(
                    ACTION_FORWARD_CUSTOM,
                    "Forward Custom",
                    app.media.core.R.drawable.ic_forward_30_24
                ).build()
            } else {
                PlaybackStateCompat.CustomAction.Builder(
                    "com.google.android.exoplayer.ffwd",
                    "Forward",
                    app.media.core.R.drawable.exo_notification_fastforward
                ).build()
            }
        } else null
    }

    override fun onCustomAction(player: Player, action: String, extras: Bundle?) {
        // The custom action calls moveForward with 240; any other action string, including the
        // standard fast-forward id, calls fastForward.
        if (action == ACTION_FORWARD_CUSTOM) {
            playerController.moveForward(240)
        } else {
            playerController.fastForward()
        }
    }
}
