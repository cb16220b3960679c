/*
 * Copies the enabled flag and buffer settings from a playback state store into a load control, and
 * runs every load-control call on the playback thread. Each setting's state flow is collected in
 * its own coroutine in one main scope. Each value is switched to the playback-thread dispatcher
 * before its setter runs. A separate one-shot collector waits for the first active playback
 * status, then dispatches a buffer reset action back to the store. Calling dispose cancels the
 * shared scope and stops all collection.
 */
package com.bitmovin.player.core.buffer

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.exoplayer.BufferingLoadControl
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.isActive
import com.bitmovin.player.core.scope.PlaybackThreadHolder
import com.bitmovin.player.core.scope.PlayerScope2

internal class BufferSettingsProcessor(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val loadControl: BufferingLoadControl,
    private val exoPlayerDispatcherProvider: PlaybackThreadHolder,
) : Disposable {

    /**
     * Every launched collector shares this scope, so cancelling it in dispose ends all of them
     * together.
     */
    private val mainScope = coroutineScope.createMainScope("BufferSettingsProcessing main")

    init {
        observePlaybackState()
        observeFlagSetting()
        observeBufferTargets()
        observeBufferLengths()

        // Reset the loading state on the playback thread
        mainScope.launch {
            withContext(exoPlayerDispatcherProvider.playbackThreadDispatcher) {
                loadControl.resetLoadingState()
            }
        }
    }

    /**
     * Collection runs in mainScope, but DispatcherEmitter runs each value's action on the playback
     * thread.
     */
    private fun <T> Flow<T>.collectWithDispatcher(action: suspend (value: T) -> Unit) {
        mainScope.launch { collect(DispatcherEmitter(action)) }
    }

    private fun observeFlagSetting() {
        store.playbackState.enabled
            .stateFlow
            .collectWithDispatcher { enabled ->
                loadControl.setLoadingEnabled(enabled)
            }
    }

    private fun observeBufferTargets() {
        store.bufferSettings.min
            .stateFlow
            .collectWithDispatcher { minToMaxPlaybackDuration ->
                loadControl.setMaxBufferSeconds(minToMaxPlaybackDuration)
                // The same value is passed as both max and min, so the two buffer targets always
                // match; the loading state is then reset after each change.
                loadControl.setMinBufferSeconds(minToMaxPlaybackDuration)
                loadControl.resetLoadingState()
            }

        store.bufferSettings.back
            .stateFlow
            .collectWithDispatcher { backBufferDuration ->
                loadControl.setBackBufferDurationSeconds(backBufferDuration)
            }
    }

    private fun observeBufferLengths() {
        store.bufferSettings.forPlayback
            .stateFlow
            .collectWithDispatcher { bufferForPlaybackDuration ->
                loadControl.setBufferForPlaybackSeconds(bufferForPlaybackDuration)
            }

        store.bufferSettings.afterRebuffer
            .stateFlow
            .collectWithDispatcher { bufferForPlaybackRebufferDuration ->
                loadControl.setBufferForPlaybackAfterRebufferSeconds(bufferForPlaybackRebufferDuration)
            }
    }

    /**
     * Dispatches the buffer action to the store once the playback status first becomes active.
     */
    private fun observePlaybackState() {
        mainScope.launch {
            store.playbackState.status
                .stateFlow
                .let(::FilterFlow)
                .take(1)
                .collect(StoreDispatcher())
        }
    }

    override fun dispose() {
        mainScope.cancel()
    }

    private inner class StoreDispatcher : FlowCollector<com.bitmovin.player.core.playback2.PlaybackState> {
        override suspend fun emit(value: com.bitmovin.player.core.playback2.PlaybackState) {
            store.dispatch(PlaybackAction.BufferAction.Reset)
        }
    }

    private inner class DispatcherEmitter<T>(
        private val action: suspend (value: T) -> Unit,
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Each emission suspends until the action finishes on the playback thread, so values
            // from one flow are applied in order, one at a time.
            withContext(exoPlayerDispatcherProvider.playbackThreadDispatcher) { action(value) }
        }
    }

    /**
     * Passes on only states whose isActive is true and drops inactive ones, taking its Flow
     * implementation from FilterCollector.
     */
    private class FilterFlow(
        private val source: Flow<com.bitmovin.player.core.playback2.PlaybackState>,
    ) : Flow<com.bitmovin.player.core.playback2.PlaybackState> by FilterCollector(source) {

        class FilterCollector(
            private val delegate: Flow<com.bitmovin.player.core.playback2.PlaybackState>,
        ) : Flow<com.bitmovin.player.core.playback2.PlaybackState> {
            override suspend fun collect(collector: FlowCollector<com.bitmovin.player.core.playback2.PlaybackState>) =
                delegate.collect { state ->
                    if (state.isActive) {
                        collector.emit(state)
                    }
                }
        }
    }
}
