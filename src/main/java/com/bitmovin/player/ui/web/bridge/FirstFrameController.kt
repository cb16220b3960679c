package com.bitmovin.player.ui.web.bridge

import android.view.View
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent

/**
 * A controller that manages the first frame surface visibility based on Player state and external conditions.
 *
 * This class listens to player events to reveal or hide the first frame view.
 *
 * @param player The [Player] instance to attach this controller to, or `null`.
 * @param firstFrameView The [View] representing the first frame surface.
 *                       If `null`, the controller will still listen for events but perform no visibility operations.
 * @param isHideFirstFrame Checked on [PlayerEvent.RenderFirstFrame]; the first frame surface is hidden there
 *                         only if it returns `false`.
 */
internal class FirstFrameController(
    player: Player?,
    private val firstFrameView: View?,
    private val isHideFirstFrame: () -> Boolean,
) {

    /**
     * This starts as the constructor argument. The first setPlayer call from init therefore
     * removes listeners from this same player before adding them.
     */
    private var player: Player? = player

    /**
     * The surface is shown before any listener is registered, so it starts visible whatever the
     * player state is.
     */
    init {
        // Always show the surface initially
        firstFrameView?.show()

        setPlayer(player)
    }

    /**
     * Sets the [Player] for which this class controls the visibility of the first frame surface.
     *
     * The event listeners are removed from the previous player and, if the player is not null,
     * added to the new one.
     *
     * @param player The [Player] for which this class controls the visibility of the first frame surface.
     */
    fun setPlayer(player: Player?) {
        this.player?.let { unregisterListeners(it) }
        player?.let { registerListeners(it) }

        this.player = player
    }

    private fun registerListeners(player: Player) {
        // Each `::` reference is a new object. off finds it only if the player compares listeners
        // by equality, which Kotlin bound references give for the same receiver and function.
        player.on(SourceEvent.Load::class, ::onSourceLoad)
        player.on(PlayerEvent.RenderFirstFrame::class, ::onRenderFirstFrame)
        player.on(PlayerEvent.TimeChanged::class, ::onTimeChanged)
    }

    private fun unregisterListeners(player: Player) {
        player.off(::onSourceLoad)
        player.off(::onRenderFirstFrame)
        player.off(::onTimeChanged)
    }

    /**
     * Handles the [SourceEvent.Load] by showing the first frame surface.
     *
     * @param event The [SourceEvent.Load] event that triggered this listener.
     */
    private fun onSourceLoad(event: SourceEvent.Load): Unit? {
        // Reveal the first frame surface for new sources.
        return firstFrameView?.show()
    }

    /**
     * Handles the [PlayerEvent.RenderFirstFrame] by hiding the first frame surface if [isHideFirstFrame]
     * returns `false`.
     *
     * @param event The [PlayerEvent.RenderFirstFrame] event that triggered this listener.
     */
    private fun onRenderFirstFrame(event: PlayerEvent.RenderFirstFrame) {
        if (!isHideFirstFrame.invoke()) {
            firstFrameView?.hide()
        }
    }

    /**
     * Handles the [PlayerEvent.TimeChanged] by hiding the first frame surface.
     *
     * @param event The [PlayerEvent.TimeChanged] event that triggered this listener.
     */
    private fun onTimeChanged(event: PlayerEvent.TimeChanged): Unit? {
        // This hides the surface regardless of isHideFirstFrame, so a surface kept on
        // RenderFirstFrame is still hidden once TimeChanged fires.
        return firstFrameView?.hide()
    }
}
