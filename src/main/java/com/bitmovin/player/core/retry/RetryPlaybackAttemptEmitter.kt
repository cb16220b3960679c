/*
 * Re-emits each value of the store's lastRetryPlaybackAttempts flow through the event emitter.
 * Collection starts in init on a scope created from the given ContextScope and runs until dispose
 * cancels that scope.
 */
package com.bitmovin.player.core.retry

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class RetryPlaybackAttemptEmitter(
    coroutineScope: ContextScope,
    store: MediaState,
    private val eventEmitter: EventSource,
) : Disposable {
    private val scope = coroutineScope.createMainScope("RetryPlaybackAttemptEmitter")

    init {
        scope.launch {
            // Attempts dispatched by the resolver reach listeners only through this collection.
            store.source.lastRetryPlaybackAttempts.flow.collect {
                eventEmitter.emit(it)
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
