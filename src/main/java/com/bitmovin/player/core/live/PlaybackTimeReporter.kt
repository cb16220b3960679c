/*
 * Keeps the store's playback time current by dispatching SetPlaybackTime every REPORTING_INTERVAL,
 * reading from one of two time sources chosen by the connection state. A collector started in init
 * reacts to each state change by cancelling the other loop and launching the loop for the new
 * state. The Connecting and Disconnecting states leave any running loop untouched. stop dispatches
 * one last time from the source that matches the current state, and dispose cancels the scope,
 * which ends the collector and both loops.
 */
package com.bitmovin.player.core.live

import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.playback.PlaybackAction
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

internal class PlaybackTimeReporter2(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val localPlaybackTimeProvider: LiveTimeSource,
    private val connectedTimeProvider: LiveTimeSource?,
) : LiveSyncHandle {

    /**
     * Every job here is a child of this scope, so cancelling it in dispose ends all of them
     * together.
     */
    private val scope: CoroutineScope = coroutineScope.createMainScope()
    private var connectJob: Job? = null
    private var disconnectJob: Job? = null

    init {
        scope.launch {
            store.state.connectionState.stateFlow.collect { connectionState ->
                when (connectionState) {
                    // When connected, the store loop is cancelled and times are read from
                    // connectedTimeProvider, whose job is kept in disconnectJob.
                    ConnectionState.Connected -> {
                        connectJob?.cancel()
                        disconnectJob = scope.launch {
                            runLocalPollLoop()
                        }
                    }

                    // When disconnected, the connected loop is cancelled and times are read from
                    // localPlaybackTimeProvider, whose job is kept in connectJob.
                    ConnectionState.Disconnected -> {
                        disconnectJob?.cancel()
                        connectJob = scope.launch {
                            runStoreLoop()
                        }
                    }

                    ConnectionState.Disconnecting, ConnectionState.Connecting -> {}
                }
            }
        }
    }

    private suspend fun runStoreLoop() {
        // The loop runs until its job is cancelled, either by a state change or by dispose.
        while (coroutineContext.isActive) {
            val currentTime = localPlaybackTimeProvider.currentTime
            store.dispatch(PlaybackAction.SetPlaybackTime(currentTime))
            delay(REPORTING_INTERVAL)
        }
    }

    private suspend fun runLocalPollLoop() {
        while (coroutineContext.isActive) {
            // Only reached while Connected, so connectedTimeProvider must be non-null whenever
            // that state occurs.
            val currentTime = connectedTimeProvider!!.currentTime
            store.dispatch(PlaybackAction.SetPlaybackTime(currentTime))
            delay(REPORTING_INTERVAL)
        }
    }

    /**
     * Sends one final time reading without cancelling any loop; in the transitional states nothing
     * is dispatched.
     */
    override fun stop() {
        when (store.state.connectionState.value) {
            ConnectionState.Connected -> {
                val provider = connectedTimeProvider!!
                val finalTime = provider.currentTime
                store.dispatch(PlaybackAction.SetPlaybackTime(finalTime))
            }

            ConnectionState.Disconnected -> {
                val finalTime = localPlaybackTimeProvider.currentTime
                store.dispatch(PlaybackAction.SetPlaybackTime(finalTime))
            }

            ConnectionState.Disconnecting, ConnectionState.Connecting -> {}
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private companion object {
        /**
         * Delay in milliseconds between dispatches.
         */
        private const val REPORTING_INTERVAL = 25L
    }
}
