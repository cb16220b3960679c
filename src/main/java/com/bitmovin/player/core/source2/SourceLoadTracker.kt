/*
 * Reports the load lifecycle of one source, identified by sourceId. Each callback moves the
 * store's loading state (Loading, then Loaded) and emits the matching SourceEvent for the source
 * looked up from sourceProvider. The prepared flag is set by onPrepared and cleared by onReleased.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction

internal class SourceLoadTracker(
    private val sourceId: String,
    private val eventEmitter: EventSource,
    private val store: MediaState,
    private val sourceProvider: PlaylistSources
) : SourceLoadListener {

    private var prepared = false
    private val listeners = mutableListOf<() -> Unit>()

    override fun onLoadStarted() {
        store.dispatch(
            SourceAction.SetLoadingState(
                sourceId,
                LoadingState.Loading
            )
        )
        eventEmitter.emit(
            SourceEvent.Load(sourceProvider.getSourceById(sourceId))
        )
    }

    @Synchronized
    override fun onPrepared() {
        prepared = true
        // The queued listeners run before the store switches to Loaded and before the Loaded event
        // is emitted. All of this happens under the object's lock.
        listeners.forEach { action -> action() }
        store.dispatch(
            SourceAction.SetLoadingState(
                sourceId,
                LoadingState.Loaded
            )
        )
        eventEmitter.emit(
            SourceEvent.Loaded(sourceProvider.getSourceById(sourceId))
        )
    }

    @Synchronized
    override fun onReleased() {
        prepared = false
    }
}
