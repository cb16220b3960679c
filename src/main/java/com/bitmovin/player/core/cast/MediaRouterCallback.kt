/*
 * Listens to MediaRouter provider and route events but does no work on them. Each event only
 * checks whether the reference to the CastRouteController has been cleared, and if so the callback
 * unregisters itself from the router. Holding the controller weakly means the router's callback
 * list alone doesn't keep the controller alive.
 */
package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.Callback
import androidx.mediarouter.media.MediaRouter.RouteInfo
import java.lang.ref.WeakReference

internal class MediaRouterCallback(
    handler: CastRouteController,
) : Callback() {
    private val handlerRef = WeakReference(handler)

    override fun onProviderAdded(
        router: MediaRouter,
        provider: MediaRouter.ProviderInfo,
    ) {
        removeCallbackIfStale(router)
    }

    override fun onProviderChanged(
        router: MediaRouter,
        provider: MediaRouter.ProviderInfo,
    ) {
        removeCallbackIfStale(router)
    }

    override fun onProviderRemoved(
        router: MediaRouter,
        provider: MediaRouter.ProviderInfo,
    ) {
        removeCallbackIfStale(router)
    }

    override fun onRouteAdded(
        router: MediaRouter,
        info: RouteInfo,
    ) {
        removeCallbackIfStale(router)
    }

    override fun onRouteChanged(
        router: MediaRouter,
        info: RouteInfo,
    ) {
        removeCallbackIfStale(router)
    }

    override fun onRouteRemoved(
        router: MediaRouter,
        info: RouteInfo,
    ) {
        removeCallbackIfStale(router)
    }

    /**
     * Cleanup is lazy: a stale callback stays registered until the router's next provider or route
     * event reaches it.
     */
    private fun removeCallbackIfStale(router: MediaRouter) {
        if (handlerRef.isCleared()) {
            router.removeCallback(this)
        }
    }
}
