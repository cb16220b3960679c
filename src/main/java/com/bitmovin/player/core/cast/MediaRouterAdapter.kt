/*
 * Forwards selected-route reads and callback registration to a MediaRouter, so callers work only
 * through MediaRouterWrapper.
 */
package com.bitmovin.player.core.cast

import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.Callback
import androidx.mediarouter.media.MediaRouter.RouteInfo

internal class MediaRouterAdapter(
    private val mediaRouter: MediaRouter,
) : MediaRouterWrapper {

    override val selectedRoute: RouteInfo
        get() = mediaRouter.selectedRoute

    override fun removeCallback(callback: Callback) {
        mediaRouter.removeCallback(callback)
    }

    override fun addCallback(selector: MediaRouteSelector, callback: Callback) {
        // Flags 0 registers the callback with no extra MediaRouter callback flags.
        mediaRouter.addCallback(selector, callback, 0)
    }
}
