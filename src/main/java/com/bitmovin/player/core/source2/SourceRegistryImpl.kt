/*
 * Keeps the ordered list of sources attached to a player and ties each one to a source bundle from
 * the playlist session and to an error listener. `addListener` must run once before any insert or
 * remove; it stores the session and adds the playlist's own sources. Inserting and removing keep
 * the list, the bundle map and the listener map in step by source id, while also updating the
 * playback store and emitting added, removed and unloaded events.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.playlist.PlaylistConfig
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.injection.PlaylistSession
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.playlist.toInternalSources

internal class SourceRegistryImpl(
    private val playerEventEmitter: PlayerEventSource,
    private val store: PlaybackState,
    private val playlistConfig: PlaylistConfig,
    private val playerConfig: PlayerConfig
) : SourceRegistry {

    /**
     * True once addListener has assigned the session; the lateinit property doubles as the
     * initialization flag.
     */
    private val isInitialized get() = ::playbackSessionComponent.isInitialized

    override var sourceList: List<ManagedSource> = emptyList()
        private set

    private lateinit var playbackSessionComponent: PlaylistSession

    private val errorListeners = mutableMapOf<String, (SourceEvent.Error) -> Unit>()
    private val sourceBindings = mutableMapOf<String, SourceBundle>()

    override fun addListener(playbackSessionComponent: PlaylistSession) {
        check(!isInitialized) { "Source registry is already initialized" }

        this.playbackSessionComponent = playbackSessionComponent

        for (source in playlistConfig.toInternalSources()) {
            // Each source is appended at the end, which preserves playlist order. It is flagged as
            // initial, so no AddSourceId is dispatched for it.
            insertSource(source, sourceList.lastIndex + 1, true)
        }
    }

    override fun removeSource(source: ManagedSource) {
        check(isInitialized) { "Source registry is not initialized" }

        if (!sourceList.contains(source)) {
            return
        }

        unregisterErrorListener(source)
        sourceBindings
            .remove(
                source.id,
            )?.dispose()

        // These are read before the store updates and source.reset(), so the unloaded check and
        // the removal event use the values from before removal. The index reported is the source's
        // old position.
        val wasActive = source.isActive
        val loadingState = source.loadingState
        val index = sourceList.indexOf(source)

        store.dispatch(SourceAction.SetLoadingState(source.id, LoadingState.Unloaded))
        store.dispatch(PlaybackAction.RemoveSourceId(source.id))
        store.resetSession(SourceState::class, source.id)
        sourceList = sourceList.minus(source)
        source.reset()

        // Emit SourceUnloaded only if the source was not unloaded yet; the player receives it only for the active source
        if (loadingState != LoadingState.Unloaded) {
            val unloaded = SourceEvent.Unloaded()
            source.eventEmitter.emit(unloaded)
            if (wasActive) {
                playerEventEmitter.emit(unloaded)
            }
        }

        playerEventEmitter.emit(PlayerEvent.SourceRemoved(source, index))
    }

    override fun insertSource(source: ManagedSource, index: Int) {
        insertSource(source, index, false)
    }

    private fun insertSource(source: ManagedSource, index: Int, isInitialSource: Boolean) {
        check(isInitialized) { "Source registry is not initialized" }
        SourceAttachGuard.ensureNotAttached(source)

        registerErrorListener(source)

        // The list is replaced by a new copy rather than mutated, and an index above the current
        // size makes add throw.
        sourceList = sourceList.toMutableList().apply { add(index, source) }.toList()

        if (!isInitialSource) {
            store.dispatch(PlaybackAction.AddSourceId(source.id, index))
        }

        val liveConfig = LiveConfigResolver.resolveSourceLiveConfig(
            source.config.liveConfig,
            playerConfig.liveConfig,
        )
        // The bundle is kept by id so that removeSource can dispose it later.
        val sourceBundle = playbackSessionComponent.sourceFactory.create(source.id, source.eventEmitter, liveConfig).sourceBundle
        source.setSourceListener(sourceBundle)
        sourceBindings[source.id] = sourceBundle

        playerEventEmitter.emit(PlayerEvent.SourceAdded(source, index))
    }

    private fun registerErrorListener(source: ManagedSource) {
        // The listener instance is stored by id because off() needs that same instance to detach
        // it.
        val listener = createErrorListener(source).also { errorListeners[source.id] = it }
        source.eventEmitter.on(SourceEvent.Error::class, listener)
    }

    private fun unregisterErrorListener(source: ManagedSource) {
        errorListeners.remove(source.id)?.let {
            source.eventEmitter.off(it)
        }
    }

    // Errors of inactive sources are forwarded to the player event emitter
    private fun createErrorListener(source: ManagedSource) = fun (event: SourceEvent.Error) {
        if (!source.isActive) {
            playerEventEmitter.emit(event)
        }
    }

    override fun dispose() {
        // Iterates over a copy; each removal also dispatches store actions and emits its events.
        sourceList.toList().forEach(::removeSource)
    }
}
