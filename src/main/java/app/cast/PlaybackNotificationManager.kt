/*
 * Creates and configures the playback notification for a media session, and attaches or detaches a
 * player to show or remove it. The constructor wires a metadata adapter built from this object and
 * a controller on the session, the caller's listener, and MixtapeCustomActionReceiver, then turns
 * off every built-in button so the receiver's list decides the controls. Callers then use
 * showNotificationForPlayer, updateNotificationMetadata and hideNotification, which all act on the
 * single PlayerNotificationManager.
 */
package app.cast

import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import app.core.CoverSizes
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import fr.zenrevan.nrj.R
import imagemanager.ImageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaybackNotificationManager(
    val context: Context,
    sessionToken: MediaSessionCompat.Token,
    private val notificationListener: PlayerNotificationManager.NotificationListener,
) : KoinComponent {

    /**
     * SupervisorJob on the main dispatcher keeps one failed child coroutine from cancelling the
     * others in this scope.
     */
    internal val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    init {
        // Throws if the notification system service is unavailable
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private val playerManager: PlaybackManager by inject()
    internal val imageManager: ImageManager by inject()

    /**
     * Assigned before this object is passed to EpisodeListState, so the value is in place when
     * that object gets the reference.
     */
    internal val coverPixelSize: Float
    private lateinit var notificationManager: PlayerNotificationManager

    init {
        val controller = MediaControllerCompat(context, sessionToken)
        coverPixelSize = CoverSizes.getCoverPixelSize(context)
        notificationManager = PlayerNotificationManager.Builder(
            context,
            CURRENT_TRACK_NOTIFICATION_ID,
            CURRENT_TRACK_CHANNEL_ID
        )
            .setMediaDescriptionAdapter(EpisodeListState(this, controller))
            .setNotificationListener(notificationListener)
            .setChannelNameResourceId(R.string.playing_radio)
            .setChannelDescriptionResourceId(2132018027)
            .setFastForwardActionIconResourceId(R.drawable.ic_posterior_15)
            .setRewindActionIconResourceId(R.drawable.ic_anterior_15)
            .setCustomActionReceiver(MixtapeCustomActionReceiver(playerManager))
            .build()
        // With the built-in stop, play/pause, seek and skip buttons off, the notification shows
        // only the keys from MixtapeCustomActionReceiver.getCustomActions, which may still name
        // the library's own play, pause, rewind and fast-forward actions.
        notificationManager.apply {
            setUseStopAction(false)
            setUsePlayPauseActions(false)
            setMediaSessionToken(sessionToken)
            setSmallIcon(R.drawable.ic_launcher_foreground)
            setUseRewindAction(false)
            setUseFastForwardAction(false)
            setUseNextActionInCompactView(false)
            setUsePreviousActionInCompactView(false)
            setUseNextAction(false)
            setUsePreviousAction(false)
        }
    }

    /**
     * Detaches the player so the notification is removed.
     */
    fun hideNotification() {
        notificationManager.setPlayer(null)
    }

    fun showNotificationForPlayer(player: Player) {
        notificationManager.setPlayer(player)
    }

    fun updateNotificationMetadata() {
        // Makes the library rebuild the notification, which calls getCustomActions again so the
        // buttons follow the current player state.
        notificationManager.invalidate()
    }

    companion object {

        const val NOTIFICATION_LARGE_ICON_SIZE = 144

        const val CURRENT_TRACK_CHANNEL_ID = "fr.zenrevan.nrj.player.CURRENT_TRACK"
        const val CURRENT_TRACK_NOTIFICATION_ID = 45881

        const val ACTION_PREVIOUS_WR = "ACTION_PREVIOUS_WR"
        const val ACTION_NEXT_WR = "ACTION_NEXT_WR"

        const val ACTION_PREVIOUS_NEXT_HIT = "ACTION_PREVIOUS_NEXT_HIT"
        const val ACTION_NEXT_NEXT_HIT = "ACTION_NEXT_NEXT_HIT"

        const val ACTION_STOP_CUSTOM = "ACTION_STOP_CUSTOM"
        const val ACTION_PLAY_CUSTOM = "ACTION_PLAY_CUSTOM"

        const val ACTION_FORWARD_CUSTOM = "ACTION_FORWARD_CUSTOM"
        const val ACTION_REWIND_CUSTOM = "ACTION_REWIND_CUSTOM"
    }
}
