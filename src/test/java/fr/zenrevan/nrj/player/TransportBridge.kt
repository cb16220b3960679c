package fr.zenrevan.nrj.player

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata
import android.content.Intent
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.MediaController
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.view.KeyEvent
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioManager
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowTransportControls
import java.lang.ref.WeakReference

/**
 * Robolectric has no system media-session service to carry a controller's commands to the
 * session: this shadow hands them, on the main thread, to the callback of the session in this
 * process ([session], set once PlayerService has created it), as that service would.
 */
@Implements(MediaController.TransportControls::class)
class TransportBridge : ShadowTransportControls() {

    @Implementation
    override fun play() = forward { onPlay() }

    @Implementation
    override fun pause() = forward { onPause() }

    @Implementation
    override fun stop() = forward { onStop() }

    @Implementation
    override fun seekTo(pos: Long) = forward { onSeekTo(pos) }

    @Implementation
    override fun skipToNext() = forward { onSkipToNext() }

    @Implementation
    override fun skipToPrevious() = forward { onSkipToPrevious() }

    @Implementation
    fun fastForward() = forward { onFastForward() }

    @Implementation
    override fun playFromUri(uri: Uri, extras: Bundle?) = forward { onPlayFromUri(uri, extras) }

    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) = forward { onPlayFromMediaId(mediaId, extras) }

    @Implementation
    override fun playFromSearch(query: String, extras: Bundle?) = forward { onPlayFromSearch(query, extras) }

    private fun forward(command: MediaSessionCompat.Callback.() -> Unit) = Companion.forward(command)

    companion object {
        @JvmStatic
        var session: MediaSessionCompat.Callback? = null

        private fun forward(command: MediaSessionCompat.Callback.() -> Unit) {
            val callback = session ?: return
            Handler(Looper.getMainLooper()).post { callback.command() }
        }

        /** A media key for the active session, handled as a session's default handling does. */
        fun mediaKey(event: KeyEvent) {
            if (event.action != KeyEvent.ACTION_DOWN) return
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_PAUSE -> forward { onPause() }
                KeyEvent.KEYCODE_MEDIA_PLAY -> forward { onPlay() }
                KeyEvent.KEYCODE_MEDIA_STOP -> forward { onStop() }
            }
        }

        private var started: ServiceController<PlayerService>? = null

        /** The PlayerService last created by [startPlayerService]. */
        @JvmStatic
        var service: PlayerService? = null

        /**
         * Creates PlayerService as the system would for the app's media browser (Robolectric binds
         * no service by itself): its own binder is handed to whoever binds it, and its session
         * receives the controllers' commands.
         */
        fun startPlayerService(app: Application): ServiceController<PlayerService> {
            // A new start is a new process: the service of a start before it ends, its player
            // released (a player still playing keeps the main looper busy for the new start).
            started?.destroy()
            val controller = Robolectric.buildService(PlayerService::class.java)
            started = controller
            val component = ComponentName(app, PlayerService::class.java)
            // Asked for when a browser binds (the service may bind itself while it is created).
            shadowOf(app).setComponentNameAndServiceForBindService(component, object : Binder() {
                override fun queryLocalInterface(descriptor: String): IInterface? =
                    controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component))!!
                        .queryLocalInterface(descriptor)
            })
            controller.create()
            service = controller.get()
            session = MediaSessionConnector::class.java.getDeclaredField("componentListener")
                .apply { isAccessible = true }.get(controller.get().mediaSessionConnector) as MediaSessionCompat.Callback
            return controller
        }
    }
}

/**
 * Robolectric's AudioManager only records the media keys sent through it (there is no system
 * media-session service to hand them to the active session): this shadow hands them on to the
 * session in this process too.
 */
@Implements(AudioManager::class)
class MediaKeyBridge : ShadowAudioManager() {

    @Implementation
    override fun dispatchMediaKeyEvent(keyEvent: KeyEvent) {
        super.dispatchMediaKeyEvent(keyEvent)
        TransportBridge.mediaKey(keyEvent)
    }
}

/**
 * Robolectric's controllers read nothing a session sets (no system media-session service carries
 * it): with [ControllerStateBridge], this shadow hands a session's metadata and queue in this
 * process to the controllers of its token, and tells their callbacks, as that service would.
 */
@Implements(MediaSession::class)
class SessionStateBridge : ShadowMediaSession() {

    @RealObject
    private lateinit var realSession: MediaSession

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        val token = realSession.sessionToken
        metadataOf[token] = metadata
        for (controller in ControllerStateBridge.of(token)) {
            val callbacks = controller.callbacks.toList()
            Handler(Looper.getMainLooper()).post { callbacks.forEach { it.onMetadataChanged(metadata) } }
        }
    }

    @Implementation
    fun setQueue(queue: List<MediaSession.QueueItem>?) {
        queueOf[realSession.sessionToken] = queue
    }

    companion object {
        internal val metadataOf = HashMap<MediaSession.Token, MediaMetadata?>()
        internal val queueOf = HashMap<MediaSession.Token, List<MediaSession.QueueItem>?>()
    }
}

/** A controller reading what its session last set (see [SessionStateBridge]). */
@Implements(MediaController::class)
class ControllerStateBridge : ShadowMediaController() {

    @RealObject
    private lateinit var realController: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        live += WeakReference(this)
    }

    @Implementation
    override fun getMetadata(): MediaMetadata? = SessionStateBridge.metadataOf[realController.sessionToken]

    @Implementation
    fun getQueue(): List<MediaSession.QueueItem>? = SessionStateBridge.queueOf[realController.sessionToken]

    companion object {
        private val live = ArrayList<WeakReference<ControllerStateBridge>>()

        fun of(token: MediaSession.Token) = live.mapNotNull { it.get() }.filter { it.realController.sessionToken == token }
    }
}
