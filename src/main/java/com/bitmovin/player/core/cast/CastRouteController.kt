/*
 * Shows the media route chooser or controller dialog from the activity behind a weakly held
 * context, and keeps a router callback registered for the current route selector. setRouteSelector
 * attaches that callback only for a non-empty selector. showDialog picks the chooser when the
 * selected route is the default or Bluetooth route or doesn't match the selector, otherwise the
 * controller, and returns whether it showed a new dialog fragment.
 */
package com.bitmovin.player.core.cast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaRouteSelector
import java.lang.ref.WeakReference

internal class CastRouteController(context: Context) {

    /**
     * Held weakly so this controller doesn't keep the activity alive; once cleared, findActivity
     * returns null and showDialog throws.
     */
    private val contextRef = WeakReference<Context>(context)
    private val routerAdapter = createRouterAdapter(context)
    /**
     * The callback holds this controller weakly as well, and removes itself from the router once
     * that reference is cleared.
     */
    private val routerCallback = MediaRouterCallback(this)
    private val dialogFactory = MediaRouteDialogFactory.getDefault()
    /**
     * Starts EMPTY, so no router callback is registered until a non-empty selector is set.
     */
    private var routeSelector = MediaRouteSelector.EMPTY

    /**
     * Unwraps the ContextWrapper chain through baseContext until an Activity turns up; null if the
     * reference is cleared or the chain ends first.
     */
    private fun findActivity(): Activity? {
        var context = contextRef.get()
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }

        return null
    }

    fun setRouteSelector(selector: MediaRouteSelector) {
        // Removal only happens for a non-empty old selector, because only those had a callback
        // added. For example, EMPTY to S adds one callback, and S to EMPTY removes it and adds
        // none.
        if (routeSelector != selector) {
            if (!routeSelector.isEmpty) {
                routerAdapter.removeCallback(routerCallback)
            }

            if (!selector.isEmpty) {
                routerAdapter.addCallback(selector, routerCallback)
            }

            routeSelector = selector
        }
    }

    private fun findFragmentManager(): FragmentManager? {
        val activity = findActivity()

        return if (activity is FragmentActivity) {
            activity.supportFragmentManager
        } else {
            null
        }
    }

    fun showDialog(): Boolean {
        // Dialogs can only be shown from an activity that is still alive and has window focus
        val contextCast = contextRef.get()
        // The liveness check applies only when the held context is itself an Activity; a wrapped
        // activity skips it.
        if (contextCast is Activity) {
            if (contextCast.isFinishing || !contextCast.hasWindowFocus()) {
                throw IllegalStateException(
                    "Invalid Context! Ensure to call BitmovinCastManager.getInstance().updateContext(\u2026) on every activity",
                )
            }
        }

        val fragmentManager =
            findFragmentManager() ?: throw IllegalStateException(
                "The activity must be a subclass of FragmentActivity",
            )

        val routeInfo = routerAdapter.selectedRoute

        // The chooser is shown if no suitable cast route is selected yet; otherwise the controller
        // is shown for the connected route.
        return if (routeInfo.isDefaultOrBluetooth || !routeInfo.matchesSelector(routeSelector)) {
            // The tag lookup keeps a second chooser from stacking on an open one; false means
            // nothing new was shown.
            if (fragmentManager.findFragmentByTag(MEDIA_ROUTE_CHOOSER_FRAGMENT_TAG) == null) {
                dialogFactory.onCreateChooserDialogFragment().apply {
                    // The qualified this is needed because, inside apply, a bare routeSelector
                    // would refer to the fragment's own property.
                    routeSelector = this@CastRouteController.routeSelector
                    show(fragmentManager, MEDIA_ROUTE_CHOOSER_FRAGMENT_TAG)
                }
                true
            } else {
                false
            }
        } else {
            if (fragmentManager.findFragmentByTag(MEDIA_ROUTE_CONTROLLER_FRAGMENT_TAG) == null) {
                dialogFactory.onCreateControllerDialogFragment()
                    .show(fragmentManager, MEDIA_ROUTE_CONTROLLER_FRAGMENT_TAG)
                true
            } else {
                false
            }
        }
    }

    companion object {
        private const val MEDIA_ROUTE_CHOOSER_FRAGMENT_TAG = "MediaRouteChooserDialogFragment"
        private const val MEDIA_ROUTE_CONTROLLER_FRAGMENT_TAG = "MediaRouteControllerDialogFragment"
    }
}
