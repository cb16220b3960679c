/*
 * Supplies the custom buttons of the playback notification and routes their taps to
 * PlaybackManager. createCustomActions registers every custom button the notification may show,
 * keyed by its action string. getCustomActions then picks, on each notification update, which of
 * those keys and of the library's built-in play, pause, rewind and fast-forward keys appear and in
 * what order. onCustomAction runs the tapped custom key, so each custom key returned by
 * getCustomActions needs an entry in the map from createCustomActions.
 */
package app.cast

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.cast.PlaybackNotificationManager.Companion.ACTION_FORWARD_CUSTOM
import app.cast.PlaybackNotificationManager.Companion.ACTION_NEXT_NEXT_HIT
import app.cast.PlaybackNotificationManager.Companion.ACTION_NEXT_WR
import app.cast.PlaybackNotificationManager.Companion.ACTION_PLAY_CUSTOM
import app.cast.PlaybackNotificationManager.Companion.ACTION_PREVIOUS_NEXT_HIT
import app.cast.PlaybackNotificationManager.Companion.ACTION_PREVIOUS_WR
import app.cast.PlaybackNotificationManager.Companion.ACTION_REWIND_CUSTOM
import app.cast.PlaybackNotificationManager.Companion.ACTION_STOP_CUSTOM
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import fr.zenrevan.nrj.R

class MixtapeCustomActionReceiver(private val playerManager: PlaybackManager) : PlayerNotificationManager.CustomActionReceiver {

    override fun createCustomActions(
        context: Context,
        instanceId: Int
    ): Map<String, NotificationCompat.Action> {

        // Every PendingIntent uses the same request code, instanceId; they stay distinct because
        // their Intents differ by action, and FLAG_CANCEL_CURRENT replaces an older intent with
        // the same action. setPackage keeps each broadcast inside this app, and FLAG_IMMUTABLE
        // stops senders from altering the Intent.
        val builderRewindWr = NotificationCompat.Action(
            R.drawable.ic_webradio_rewind,
            ACTION_PREVIOUS_WR,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_PREVIOUS_WR).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val builderForwardWr = NotificationCompat.Action(
            R.drawable.ic_webradio_forward,
            ACTION_NEXT_WR,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_NEXT_WR).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val builderRewindNextHit = NotificationCompat.Action(
            R.drawable.ic_player_previous_hit,
            ACTION_PREVIOUS_NEXT_HIT,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_PREVIOUS_NEXT_HIT).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val builderForwardNextHit = NotificationCompat.Action(
            R.drawable.ic_player_next_hit,
            ACTION_NEXT_NEXT_HIT,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_NEXT_NEXT_HIT).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // The custom rewind and fast-forward buttons reuse the previous-hit and next-hit icons;
        // only their action strings differ.
        val builderRewind = NotificationCompat.Action(
            R.drawable.ic_player_previous_hit,
            ACTION_REWIND_CUSTOM,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_REWIND_CUSTOM).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val builderFastForward = NotificationCompat.Action(
            R.drawable.ic_player_next_hit,
            ACTION_FORWARD_CUSTOM,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_FORWARD_CUSTOM).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        val builderStop = NotificationCompat.Action(
            R.drawable.ic_player_close,
            ACTION_STOP_CUSTOM,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_STOP_CUSTOM).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        @Suppress("UNUSED_VARIABLE")
        val builderPlay = NotificationCompat.Action(
            R.drawable.ic_player_play,
            ACTION_PLAY_CUSTOM,
            PendingIntent.getBroadcast(
                context,
                instanceId,
                Intent(ACTION_PLAY_CUSTOM).setPackage(context.packageName),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // The Intent action and the map key are the same constant, so a tap arrives in
        // onCustomAction with the key that getCustomActions listed.
        return mapOf(
            Pair(ACTION_PREVIOUS_WR, builderRewindWr),
            Pair(ACTION_NEXT_WR, builderForwardWr),
            Pair(ACTION_PREVIOUS_NEXT_HIT, builderRewindNextHit),
            Pair(ACTION_NEXT_NEXT_HIT, builderForwardNextHit),
            Pair(ACTION_STOP_CUSTOM, builderStop),
            Pair(ACTION_FORWARD_CUSTOM, builderFastForward),
            Pair(ACTION_REWIND_CUSTOM, builderRewind)
        )
    }

    /**
     * Builds the button row from the outside in, symmetric around play or pause: previous
     * web-radio, previous hit, rewind, play/pause, forward, next hit, next web-radio. For example,
     * with a web-radio queue, no next-hit queue, both seek commands available, playWhenReady true
     * and a non-mixtape item, the list is ACTION_PREVIOUS_WR, ACTION_REWIND, ACTION_PAUSE,
     * ACTION_FAST_FORWARD, ACTION_NEXT_WR.
     */
    override fun getCustomActions(player: Player): List<String> {

        // When the player does not allow seeking back or forward, the matching rewind or forward
        // button is left out entirely rather than shown disabled.
        val isPreviousEnabled: Boolean = player.isCommandAvailable(Player.COMMAND_SEEK_BACK)
        val isNextEnabled: Boolean = player.isCommandAvailable(Player.COMMAND_SEEK_FORWARD)

        val actions = arrayListOf<String>()

        // Web-radio skip buttons appear for either a web-radio queue or a mixtape queue, and both
        // cases call the same PlaybackManager skip methods.
        if (playerManager.queue.hasWebRadioQueue() || playerManager.hasMixtapeQueue()) {
            actions.add(ACTION_PREVIOUS_WR)
        }

        if (playerManager.queue.hasNextHitQueue()) {
            actions.add(ACTION_PREVIOUS_NEXT_HIT)
        }

        if (isPreviousEnabled) {

            val currentMetaData = player.mediaMetadata
            // Missing extras or a missing MEDIA_TYPE give null, which falls through to the
            // library's own rewind action.
            val mediaType = currentMetaData.extras?.getString("MEDIA_TYPE")

            if (mediaType == MediaType.Mixtape.value) {
                actions.add(ACTION_REWIND_CUSTOM)
            } else {
                actions.add(PlayerNotificationManager.ACTION_REWIND)
            }
        }
        // The choice follows playWhenReady, not isPlaying, so pause stays shown while buffering
        // with playback requested.
        if (player.playWhenReady) {
            actions.add(PlayerNotificationManager.ACTION_PAUSE)
        } else {
            actions.add(PlayerNotificationManager.ACTION_PLAY)
        }

        if (isNextEnabled) {

            val currentMetaData = player.mediaMetadata
            val mediaType = currentMetaData.extras?.getString("MEDIA_TYPE")

            if (mediaType == MediaType.Mixtape.value) {
                actions.add(ACTION_FORWARD_CUSTOM)
            } else {
                actions.add(PlayerNotificationManager.ACTION_FAST_FORWARD)
            }
        }

        if (playerManager.queue.hasNextHitQueue()) {
            actions.add(ACTION_NEXT_NEXT_HIT)
        }
        if (playerManager.queue.hasWebRadioQueue() || playerManager.hasMixtapeQueue()) {
            actions.add(ACTION_NEXT_WR)
        }

        return actions
    }

    override fun onCustomAction(player: Player, action: String, intent: Intent) {
        // The when has no else branch, so an action string not listed here does nothing.
        when (action) {

            ACTION_PREVIOUS_WR -> {

                playerManager.skipToPrevious()
            }

            ACTION_NEXT_WR -> {
                playerManager.skipToNext()
            }
            ACTION_PREVIOUS_NEXT_HIT -> {
                playerManager.skipToPreviousHit()
            }
            ACTION_NEXT_NEXT_HIT -> {
                playerManager.skipToNextHit()
            }
            ACTION_REWIND_CUSTOM -> {

                // Mixtape items seek through PlaybackManager with the argument 240 in both
                // directions instead of through the player's own seek increments.
                playerManager.rewind(240)
            }
            ACTION_FORWARD_CUSTOM -> {

                playerManager.moveForward(240)
            }
        }
    }
}
