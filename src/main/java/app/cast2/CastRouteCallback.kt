/*
 * Mirrors MediaRouter route events into a CastViewModel's LiveData. An added route rebuilds the
 * list from the router's current routes, and a removed route is dropped from the list the view
 * model holds. A selected route's id is stored as the selected device. A selection is refused
 * while a connected cast session exists; otherwise the callback unregisters itself.
 */
package app.cast2

import androidx.mediarouter.media.MediaRouter
import timber.log.Timber

public class CastRouteCallback(private val viewModel: CastViewModel) : MediaRouter.Callback() {

    @Deprecated("Deprecated in Java")
    override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Timber.tag("CHROMECAST").d("On route Selected: %s", route.name)
        val currentCastSession = viewModel.sessionManager.currentCastSession
        // The refused selection leaves this callback registered; the current session has to end
        // first, for example through endSession.
        if (currentCastSession != null && currentCastSession.isConnected) {
            Timber.e("session_error: leave or stop current session before attempting to join new session.")
            return
        }
        // After an accepted selection this callback gets no more events until setCastSession
        // registers a new one.
        viewModel.mediaRouter.removeCallback(this)
        viewModel._selectedDevice.setValue(route.id)
    }

    override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Timber.tag("CHROMECAST").d("On route Changed: %s", route.name)
    }

    override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Timber.tag("CHROMECAST").d("On route Added: %s", route.name)
        val castRouteList: MutableList<MediaRouter.RouteInfo> = mutableListOf()
        castRouteList.addAll(router.routes)
        // The new route is appended only if router.routes lacks it, so it appears once.
        if (route !in castRouteList) castRouteList.add(route)

        viewModel._castRouteList.setValue(castRouteList)

        viewModel._castRouteList.getValue()?.forEach {
            Timber.tag("CHROMECAST").d("castRouteList add: %s", it.name)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Timber.tag("CHROMECAST").d("On route Unselected: %s", route.name)
    }

    override fun onRouteRemoved(router: MediaRouter, route: MediaRouter.RouteInfo) {
        Timber.tag("CHROMECAST").d("On route Removed: %s", route.name)
        // A new list is published, so observers see a change. With no list yet the result is
        // empty, and an absent route changes nothing.
        val removed = mutableListOf<MediaRouter.RouteInfo>()
        viewModel._castRouteList.getValue()?.let { removed.addAll(it) }
        removed.remove(route)
        viewModel._castRouteList.setValue(removed)

        removed.forEach {
            Timber.tag("CHROMECAST").d("castRouteList after remove: %s", it.name)
        }
    }
}
