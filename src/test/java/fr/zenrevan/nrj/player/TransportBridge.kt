package fr.zenrevan.nrj.player

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaController
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTransportControls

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

    private fun forward(command: MediaSessionCompat.Callback.() -> Unit) {
        val callback = session ?: return
        Handler(Looper.getMainLooper()).post { callback.command() }
    }

    companion object {
        @JvmStatic
        var session: MediaSessionCompat.Callback? = null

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
