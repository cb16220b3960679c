/*
 * Keeps the list of available qualities of one kind (audio or video, decided by the type of the
 * default quality) and the current selection, and tracks whether the cast player has become ready.
 * After construction, initialize must be called to subscribe to cast player state, cast stop and
 * source unload. Cast stop and unload both call reset, which returns all state to the defaults.
 * dispose removes the same three listeners. Subclasses supply relabel, which updateQualities
 * applies to newly seen qualities whose resolved label differs.
 */
package com.bitmovin.player.core.quality

import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.casting.PlayerState
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.drm3.LabelResolver
import com.bitmovin.player.core.events.ErrorCallback
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.PlayerUtils
import com.bitmovin.player.event.PrivateCastEvent

abstract class AbstractQualityController(
    private val defaultQuality: Quality,
    protected var castEventRegistry: CastMessagingService,
    protected var eventBus: PlayerEventSource,
    protected var sourceProvider: PlaylistSources
) : Disposable {

    /**
     * Listeners are kept in fields so dispose can unregister the exact instances that initialize
     * registered.
     */
    private val unloadListener = EventListener<SourceEvent.Unloaded> { onUnloaded(it) }

    private val stopListener = EventListener<PlayerEvent.CastStopped> { onCastStopped(it) }

    /**
     * Updates with a null player state are dropped. ready latches to true on the first ready
     * state, and only reset clears it again.
     */
    private val playerStateListener = ErrorCallback<PrivateCastEvent.PlayerState> { event ->
        playerState = event.playerState ?: return@ErrorCallback

        if (!ready && playerState?.isReady == true) {
            ready = true
        }
    }

    protected var currentQuality: Quality = defaultQuality
    protected var qualities = mutableListOf<Quality>()
    protected var playerState: PlayerState? = null
    protected var ready = false

    /**
     * Runs after the property initializers above, so reset only re-applies the defaults they
     * already set.
     */
    init {
        reset()
    }

    fun findQuality(id: String?): Quality? {
        // The id "auto" maps to the default quality whatever the list holds. Otherwise the first
        // quality with an equal id is returned, or null if there is none.
        if (PlayerUtils.equalsSafe(id, "auto")) {
            return defaultQuality
        }

        return qualities.find { PlayerUtils.equalsSafe(it.id, id) }
    }

    /**
     * Diffs by id. Each non-null entry of newQualities that matches an existing quality consumes
     * it from qualitiesToRemove, and the rest count as new. Example: qualities [a, b] and new [b,
     * c] leave [a] to remove and [c] to add, giving [b, c]. New entries are also written back into
     * the caller's array in their relabeled form.
     */
    fun updateQualities(newQualities: Array<Quality?>) {
        val oldQualities = qualities.toList()
        val qualitiesToRemove = qualities.toMutableList()
        val qualitiesToAdd = mutableListOf<Quality>()

        // Qualities already known are kept; only new ones get their label resolved and are added.
        newQualities.indices.forEach {
            val quality = newQualities[it] ?: return@forEach
            // A match keeps the existing object, so its label is not resolved again.
            if (!qualitiesToRemove.removeMatching(quality)) {
                val sourceItem = sourceProvider.activeSource
                val label = LabelResolver.resolveLabel(sourceItem?.config, quality)
                // relabel runs only when the resolved label differs from the quality's own.
                val labeledQuality = if (label != quality.label) quality.relabel(label) else quality
                newQualities[it] = labeledQuality

                qualitiesToAdd.add(labeledQuality)
            }
        }

        // If nothing changed, no event is emitted. An empty newQualities removes every known
        // quality.
        if (qualitiesToAdd.size == 0 && qualitiesToRemove.size == 0) {
            return
        }

        qualitiesToRemove.forEach {
            qualities.remove(it)
        }

        qualitiesToAdd.forEach {
            qualities.add(it)
        }

        // Emitted only when the set of qualities changed, as the event of this controller's quality type.
        when (defaultQuality) {
            is AudioQuality -> eventBus.emit(SourceEvent.AudioQualitiesChanged(oldQualities.filterIsInstance<AudioQuality>(), qualities.filterIsInstance<AudioQuality>()))
            is VideoQuality -> eventBus.emit(SourceEvent.VideoQualitiesChanged(oldQualities.filterIsInstance<VideoQuality>(), qualities.filterIsInstance<VideoQuality>()))
        }
    }

    abstract fun Quality.relabel(label: String): Quality

    /**
     * Clears the list and returns the selection and cast state to their defaults. It is called
     * from init, on cast stop and on unload.
     */
    fun reset() {
        qualities.clear()
        currentQuality = defaultQuality
        ready = false
        playerState = null
    }

    override fun dispose() {
        castEventRegistry.unsubscribe(playerStateListener)
        eventBus.off(stopListener)
        eventBus.off(unloadListener)
    }

    fun initialize() {
        castEventRegistry.subscribe(
            PrivateCastEvent.PlayerState::class.java,
            playerStateListener
        )

        eventBus.on(
            PlayerEvent.CastStopped::class.java,
            stopListener
        )

        eventBus.on(
            SourceEvent.Unloaded::class.java,
            unloadListener
        )
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        reset()
    }

    private fun onUnloaded(event: SourceEvent.Unloaded) {
        reset()
    }

    companion object {
        /**
         * Removes only the first entry whose id equals the quality's id. Returning right after
         * removeAt stops the iteration from continuing over the changed list.
         */
        fun MutableList<Quality>.removeMatching(quality: Quality): Boolean {
            this.forEachIndexed { index, it ->
                if (PlayerUtils.equalsSafe(quality.id, it.id)) {
                    this.removeAt(index)
                    return true
                }
            }
            return false
        }
    }
}
