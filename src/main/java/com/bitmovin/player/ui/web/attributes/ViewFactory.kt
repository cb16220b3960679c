/*
 * Creates the views, surfaces, handlers and helpers the web UI player view is assembled from.
 * WebUiController receives callbacks that add and remove child views directly on the given
 * PlayerView. The surface methods wrap a new platform view (TextureView, SurfaceView or
 * GLSurfaceView) in its UiSurface wrapper. createResizableSurface hands this same factory to
 * ResizableSurface along with the GL flag and the surface type. The sync helper exists only on one
 * exact SDK level, so callers must handle null.
 */
package com.bitmovin.player.ui.web.attributes

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import com.bitmovin.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.api.ui.SurfaceType
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.vr.createDefaultGlRenderer
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.bridge.ControlsVisibilityHandler
import com.bitmovin.player.ui.web.bridge.SurfaceSyncer
import com.bitmovin.player.ui.web.bridge.WebUiController
import com.bitmovin.player.ui.web.gl.GlUiSurface
import com.bitmovin.player.ui.web.surface.ResizableSurface
import com.bitmovin.player.ui.web.surface.SizedSurfaceView
import com.bitmovin.player.ui.web.surface.TextureUiSurface
import com.bitmovin.player.ui.web.surface.UiSurface

/**
 * Simple factory class that is responsible for creating views.
 */
public class ViewFactory {
    /**
     * Creates a [WebUiController].
     */
    public fun createWebUiController(
        playerView: PlayerView,
        uiEventEmitter: InternalEventEmitter,
        parentCoroutineScope: BitmovinCoroutineScope,
        mainHandler: Handler,
        isEnabled: Boolean,
    ): WebUiController {
        // The add and remove lambdas capture playerView, so every child the controller attaches or
        // detaches goes straight into this PlayerView.
        return WebUiController(
            playerView.context,
            playerView,
            uiEventEmitter,
            parentCoroutineScope,
            { child -> addViewToPlayer(playerView, child) },
            { child -> removeViewFromPlayer(playerView, child) },
            mainHandler,
            isEnabled,
        )
    }

    /**
     * Creates a texture surface.
     */
    public fun createTextureSurface(context: Context): UiSurface {
        // Each call builds a fresh TextureView from the given context; nothing is cached.
        return TextureUiSurface(TextureView(context))
    }

    /**
     * Creates a web view.
     */
    public fun createWebView(context: Context): WebView {
        return WebView(context)
    }

    internal fun createSyncGroupHelper(): SurfaceSyncer? {
        // The comparison is exact equality, so any other SDK level, lower or higher, gets null.
        return if (EnvironmentUtil.buildSdkInt == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            SurfaceSyncer()
        } else {
            null
        }
    }

    internal fun findContentFrame(playerView: PlayerView): AspectRatioFrameLayout {
        // The id is looked up inside the player view's own hierarchy, and the return type is
        // non-null, so the layout must contain that frame.
        return playerView.findViewById(R.id.bmp_content_frame)
    }

    /**
     * Returns a new [Handler] bound to the main looper.
     */
    public fun createMainHandler(): Handler {
        // Runnables posted through this handler run on the main thread, which is what
        // SurfaceSyncer.attachSyncGroup relies on when it is given this handler.
        return Handler(Looper.getMainLooper())
    }

    /**
     * setUiVisible is a suspend function, so the handler calls it from coroutines in the given
     * scope; the event emitter may be null.
     */
    internal fun createControlsVisibilityHandler(
        parentCoroutineScope: BitmovinCoroutineScope,
        uiEventEmitter: EventEmitter?,
        setUiVisible: suspend (Boolean) -> Unit,
    ): ControlsVisibilityHandler {
        return ControlsVisibilityHandler(
            parentCoroutineScope,
            uiEventEmitter,
            setUiVisible,
        )
    }

    internal fun createSizedSurface(context: Context, onSurfaceSizeChanged: (Size) -> Unit): UiSurface {
        // onSurfaceSizeChanged is passed through unchanged and receives the new Size of the
        // wrapped SurfaceView.
        return SizedSurfaceView(SurfaceView(context), onSurfaceSizeChanged)
    }

    internal fun createResizableSurface(
        context: Context,
        useGl: Boolean,
        surfaceType: SurfaceType,
        onSurfaceSizeChanged: (Size) -> Unit,
    ): ResizableSurface {
        // Passes this factory as well, so ResizableSurface can be given its view through the same
        // creation methods.
        return ResizableSurface(context, useGl, surfaceType, this, onSurfaceSizeChanged)
    }

    public fun createGlSurface(context: Context): UiSurface {
        // A new GLSurfaceView is paired with the default GL renderer, and GlUiSurface drives the
        // two together.
        val glSurfaceView = GLSurfaceView(context)
        val glRenderer = createDefaultGlRenderer()
        return GlUiSurface(glSurfaceView, glRenderer)
    }

    internal companion object {
        /**
         * Kept private in the companion so the lambdas above are the only callers; they add and
         * remove views on the PlayerView directly.
         */
        private fun addViewToPlayer(playerView: PlayerView, view: View) {
            playerView.addView(view)
        }

        private fun removeViewFromPlayer(playerView: PlayerView, view: View) {
            playerView.removeView(view)
        }
    }
}
