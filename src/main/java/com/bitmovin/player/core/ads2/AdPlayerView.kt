/*
 * Shows ad video in a black `AspectRatioFrameLayout` that holds a `SurfaceView`, whose holder is
 * handed to the ad player. The constructor registers callbacks and player events, then attaches
 * the layout to the container. Callbacks and the first rendered frame post a show or hide of the
 * layout, the surface and the container's black background. `attachTo` moves the layout between
 * containers, and `dispose` unregisters everything and detaches, so the instance should not be
 * used after that.
 */
package com.bitmovin.player.core.ads2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bitmovin.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.PlayerWrapper

internal class AdPlayerView(
    context: Context,
    private val videoAdPlayer: PlayerWrapper,
    private var container: ViewGroup?,
) : AdViewAttacher, Disposable {
    private val aspectRatioLayout = AspectRatioFrameLayout(context, null).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.CENTER,
        )
        // The layout starts hidden and only appears once a frame is rendered or a callback calls
        // `updateVisibility`.
        visibility = View.INVISIBLE
        setBackgroundColor(Color.BLACK)
    }

    private val surfaceView = SurfaceView(context).apply {
        visibility = View.VISIBLE
        // Puts this surface in the media overlay layer, so it draws above another `SurfaceView` in
        // the same window, such as the main content's.
        setZOrderMediaOverlay(true)
    }

    private val playerListener: AdProgressListener = object : AdProgressListener {
        override fun onAdPauseAt(time: Double) {
            updateVisibility()
        }

        override fun onAdSkipTime(time: Double) {
            updateVisibility()
        }

        override fun onAdPause() {
            updateVisibility(visible = false)
        }
    }

    init {
        aspectRatioLayout.addViewTo(surfaceView)
        // The ad player gets the surface here, before any ad frame can be rendered.
        videoAdPlayer.setSurface(surfaceView.holder)
        videoAdPlayer.addVideoAdPlayerCallback(playerListener)
        videoAdPlayer.on(PlayerEvent.RenderFirstFrame::class, ::onAdPlayerRenderFirstFrame)
        videoAdPlayer.on(PlayerEvent.VideoSizeChanged::class, ::onAdPlayerVideoSizeChanged)

        // Attaching happens last, after all listeners are registered. A null container leaves the
        // layout detached until `attachTo` is called.
        attachTo(container)
    }

    private fun onAdPlayerRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        updateVisibility()
    }

    private fun onAdPlayerVideoSizeChanged(event: PlayerEvent.VideoSizeChanged) {
        // Keeps the surface at the ad's aspect ratio inside the full-size layout.
        aspectRatioLayout.setAspectRatio(event.aspectRatio)
    }

    override fun attachTo(container: ViewGroup?) {
        // Reset the black background that may have been set on the previous container
        this.container?.setBackgroundColor(Color.TRANSPARENT)
        // The layout is removed from the old container before being added to the new one. A view
        // can only have one parent.
        this.container?.removeView(aspectRatioLayout)
        this.container = container
        container?.addViewTo(aspectRatioLayout)
    }

    override fun dispose() {
        videoAdPlayer.removeVideoAdPlayerCallback(playerListener)
        videoAdPlayer.off(::onAdPlayerRenderFirstFrame)
        videoAdPlayer.off(::onAdPlayerVideoSizeChanged)
        // Detaches the layout and resets the container's background to transparent. After this
        // `container` is null, so a posted update that runs later leaves no container changed.
        attachTo(null)

        // Removes the surface from the layout once the player no longer holds callbacks on it.
        aspectRatioLayout.removeAllViews()
    }

    /**
     * Posts a visibility change of the ad layout, its surface and the container's black background to the UI thread.
     */
    private fun updateVisibility(visible: Boolean = true) {
        aspectRatioLayout.post {
            // Posted updates run in the order they were posted, so a hide from `onAdPause` after a
            // show leaves the view hidden.
            if (visible) {
                container?.setBackgroundColor(Color.BLACK)
                aspectRatioLayout.visibility = View.VISIBLE
                surfaceView.visibility = View.VISIBLE
            } else {
                container?.setBackgroundColor(Color.TRANSPARENT)
                aspectRatioLayout.visibility = View.INVISIBLE
                surfaceView.visibility = View.INVISIBLE
            }
        }
    }
}
