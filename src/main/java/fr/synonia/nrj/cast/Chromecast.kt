package fr.synonia.nrj.cast

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import fr.synonia.nrj.BaseApplication

/**
 * The older generation's cast helper: looks for cast devices while a player view is in front and
 * sets up its cast button.
 */
class Chromecast private constructor() {

    private val routerCallback = object : MediaRouter.Callback() {}

    fun startDiscoveringDevices() {
        val context = BaseApplication.getContext() ?: return
        val selector = CastContext.getSharedInstance(context).mergedSelector ?: return
        MediaRouter.getInstance(context).addCallback(selector, routerCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
    }

    fun stopDiscoveringDevices() {
        val context = BaseApplication.getContext() ?: return
        MediaRouter.getInstance(context).removeCallback(routerCallback)
    }

    fun addMediaRouteButton(context: Context, button: MediaRouteButton) {
        CastButtonFactory.setUpMediaRouteButton(context, button)
    }

    companion object {
        private var instance: Chromecast? = null

        @JvmStatic
        fun getInstance(): Chromecast = instance ?: Chromecast().also { instance = it }
    }
}
