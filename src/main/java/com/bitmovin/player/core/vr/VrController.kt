package com.bitmovin.player.core.vr

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.vr2.OrientationController

/**
 * Keeps the VR renderer in sync with the active source config and forwards renderer updates
 * to the orientation handler. Call [dispose] to clean up registered events and subscriptions.
 */
internal class VrController(
    private val eventEmitter: PlayerEventSource,
    private val sourceProvider: PlaylistSources,
    private val orientationHandler: OrientationController,
    private val vrApi: VrApi,
    private val vrRendererHolder: VrRendererHolder,
) : SortActionHandler {
    /**
     * Guards updateOrientation against update callbacks that arrive after dispose, so the
     * orientation handler is not driven once its player is cleared.
     */
    private var disposed = false

    /**
     * Held in a field so the same instance is passed to both add and remove; a new lambda per call
     * would not match on removal.
     */
    private val updateCallback: VrRenderer.UpdateCallback = VrRenderer.UpdateCallback { updateOrientation(it) }

    /**
     * Boot time of the previous renderer update, so the orientation handler gets the time elapsed
     * since then; null before the first update.
     */
    private var lastSystemBootTimeInS: Double? = null

    init {
        orientationHandler.setPlayer(sourceProvider)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, this::onPlaylistTransition)
        applyConfig(sourceProvider.activeSource.config)

        // Later renderer swaps through the holder move the update callback and the config over via
        // updateVrRenderer.
        vrRendererHolder.rendererCallback = this::updateVrRenderer
        vrRendererHolder.renderer?.addUpdateCallback(updateCallback)
    }

    public override fun dispose() {
        vrRendererHolder.rendererCallback = null
        vrRendererHolder.renderer?.removeUpdateCallback(updateCallback)
        vrRendererHolder.renderer?.sourceConfig = null
        // Removal relies on bound references to the same function on this instance comparing
        // equal.
        eventEmitter.off(this::onPlaylistTransition)
        orientationHandler.setPlayer(null)
        disposed = true
    }

    /**
     * Updates the orientation handler with the time elapsed since the previous update (0 on the
     * first), unless this controller was disposed
     */
    private fun updateOrientation(systemBootTimeInS: Double) {
        if (disposed) {
            return
        }
        val elapsedTimeInS = systemBootTimeInS - (lastSystemBootTimeInS ?: systemBootTimeInS)
        lastSystemBootTimeInS = systemBootTimeInS
        orientationHandler.update(elapsedTimeInS)
    }

    /**
     * Applies the config of the new source to the renderer and the VR API
     */
    private fun onPlaylistTransition(e: PlayerEvent.PlaylistTransition) {
        applyConfig(e.to.config)
    }

    private fun applyConfig(config: SourceConfig) {
        val vrConfig = config.vrConfig
        vrRendererHolder.renderer?.sourceConfig = config
        this.vrApi.isStereo = vrConfig.isStereo
    }

    /**
     * Handles changes of the renderer
     */
    private fun updateVrRenderer(old: VrRenderer?, new: VrRenderer?) {
        old?.sourceConfig = null
        old?.removeUpdateCallback(updateCallback)
        // Takes the active source's config.
        new?.sourceConfig = this.sourceProvider.activeSource.config
        new?.addUpdateCallback(updateCallback)
    }
}
