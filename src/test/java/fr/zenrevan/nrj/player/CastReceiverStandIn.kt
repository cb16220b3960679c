package fr.zenrevan.nrj.player

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import org.robolectric.shadow.api.Shadow

/**
 * Stand-in for a Cast device (a receiver) on the phone's network, for tests: once [switchOn], the
 * media router lists it as the route [NAME] (its extras carry the CastDevice, as the Cast SDK's
 * route provider's do); selecting the route starts a cast session on it through the Cast framework
 * stand-in ([CastFrameworkStandIn]), and the queue the sender loads on the session's media client
 * lands in [loaded]. Ending the session stops it.
 */
object CastReceiverStandIn {
    const val NAME = "Salon"

    var device: CastDevice? = null
        private set
    var session: CastSession? = null
        private set
    val remoteMediaClient: RemoteMediaClient by lazy { Shadow.newInstanceOf(RemoteMediaClient::class.java) }

    /** The queue items the sender loaded, the one to start with, and whether it asked to play. */
    val loaded = mutableListOf<MediaQueueItem>()
    var startIndex = 0
    var playing = false

    val sessionListeners = mutableListOf<SessionManagerListener<CastSession>>()

    /** Puts the device on the network: the media router lists its route. */
    fun switchOn(context: Context) {
        // CastDevice's constructor is the SDK's own (devices come from its discovery).
        val constructor = CastDevice::class.java.declaredConstructors.maxByOrNull { it.parameterCount }!!
        constructor.isAccessible = true
        val args = constructor.parameterTypes.mapIndexed { i, type ->
            when {
                type == String::class.java -> listOf("salon-1", "127.0.0.1", NAME, "Chromecast", "1.0").getOrNull(i)
                type == Int::class.javaPrimitiveType -> if (i == 5) 8009 else 0
                type == Boolean::class.javaPrimitiveType -> false
                type == List::class.java -> emptyList<Any>()
                else -> null
            }
        }
        device = constructor.newInstance(*args.toTypedArray()) as CastDevice
        MediaRouter.getInstance(context).addProvider(Provider(context))
        CastFrameworkStandIn.castStateChanged()
    }

    private fun start() {
        val started = Shadow.newInstanceOf(CastSession::class.java)
        session = started
        sessionListeners.toList().forEach { it.onSessionStarted(started, "cast-session-1") }
        CastFrameworkStandIn.castStateChanged()
    }

    /** Ends the running session (the sender's endCurrentSession). */
    fun end() {
        val ended = session ?: return
        session = null
        playing = false
        sessionListeners.toList().forEach { it.onSessionEnded(ended, 0) }
        CastFrameworkStandIn.castStateChanged()
    }

    private class Provider(context: Context) : MediaRouteProvider(context) {
        init {
            val extras = Bundle().also { device!!.putInBundle(it) }
            val filter = IntentFilter().apply {
                addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                addCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
            }
            descriptor = MediaRouteProviderDescriptor.Builder()
                .addRoute(
                    MediaRouteDescriptor.Builder("cast-salon", NAME)
                        .addControlFilter(filter)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setDeviceType(MediaRouter.RouteInfo.DEVICE_TYPE_TV)
                        .setExtras(extras)
                        .build()
                )
                .build()
        }

        override fun onCreateRouteController(routeId: String): RouteController = object : RouteController() {
            // The device connects a moment after its route is selected.
            override fun onSelect() {
                Handler(Looper.getMainLooper()).post { start() }
            }
            override fun onUnselect() = end()
        }
    }
}
