/*
 * Turns audio state from the shared media store into source events, switching between two
 * observers as the player's connection state changes. A long-lived collector on the connection
 * state starts one observer and cancels the other. While connected, it follows the single selected
 * audio track. While disconnected, it picks the selection whose key matches the current period.
 * Both observers pass their value to emitAudioChanges, which compares it with the last value kept
 * in currentAudioTrack and emits track and quality change events.
 */
package com.bitmovin.player.core.audio

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.audio3.AudioSelection
import com.bitmovin.player.core.audio3.resolveQuality
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.PlaybackEventFilters

internal class AudioTrackController(
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val eventEmitter: EventSource,
) : Disposable {

    private val scope = coroutineScope.createMainScope()

    private var connectJob: Job? = null
    private var disconnectJob: Job? = null

    /**
     * Last selection seen by whichever observer is running; it is shared by both, so after a
     * switch the first value is compared with what the previous observer saw.
     */
    private var currentAudioTrack: AudioSelection? = null

    init {
        scope.launch {
            store.player.connection.stateFlow.collect {
                when (it) {
                    ConnectionState.Connected -> {
                        // Cancel flow observer
                        disconnectJob?.cancel()

                        // Start selection observer
                        connectJob = scope.launch {
                            observeSelectedAudioTrack()
                        }
                    }
                    // Transitional states keep whichever observer is already running.
                    ConnectionState.Disconnecting -> {}
                    ConnectionState.Disconnected -> {
                        // Cancel selection observer
                        connectJob?.cancel()

                        // Start flow observer
                        disconnectJob = scope.launch {
                            observeAudioTrack()
                        }
                    }
                    ConnectionState.Connecting -> {}
                }
            }
        }
    }

    /**
     * Observes the [MediaState.source.audioTrack] property and emits [SourceEvent.AudioTrackChanged],
     * [SourceEvent.AudioChanged] and [SourceEvent.AudioQualityChanged] events when the property changes.
     *
     * This flow is active only while the player is connected.
     */
    private suspend fun observeSelectedAudioTrack() {
        store.source.audioTrack.stateFlow.collect { audioTrack ->
            val newAudioTrack = audioTrack?.let { AudioSelection(it, keyframeInterval = null, trackIsOverwritten = true) }
            emitAudioChanges(oldSelection = currentAudioTrack, newSelection = newAudioTrack)
            currentAudioTrack = newAudioTrack
        }
    }

    /**
     * Observes [MediaState.source.currentPeriod] and [MediaState.source.audioSelections] properties.
     * It tracks currently selected audio track for the current period and emits
     * [SourceEvent.AudioTrackChanged], [SourceEvent.AudioChanged] and [SourceEvent.AudioQualityChanged]
     * events when the track changes.
     *
     * This flow is active only while the player is disconnected.
     */
    private suspend fun observeAudioTrack() {
        val currentPeriodFlow = store.source.currentPeriod.stateFlow
        val audioSelectionsFlow = store.source.audioSelections.stateFlow

        // Re-runs whenever either the period or the selections change, and yields the selection
        // stored under the first key that PlaybackEventFilters.matches pairs with the current
        // period.
        combine(currentPeriodFlow, audioSelectionsFlow) { currentPeriod, selections ->
            selections[
                store.source.audioSelections.value.keys
                    .firstOrNull { PlaybackEventFilters.matches(it, currentPeriod) },
            ]
        }.collect { selection ->
            emitAudioChanges(oldSelection = currentAudioTrack, newSelection = selection)
            currentAudioTrack = selection
        }
    }

    private fun emitAudioChanges(
        oldSelection: AudioSelection?,
        newSelection: AudioSelection?,
    ) {
        // Only the tracks are compared here, so a new selection of the same track with a different
        // quality emits just the quality event below. AudioTrackChanged and AudioChanged are
        // always emitted together, in that order.
        if (oldSelection?.track != newSelection?.track) {
            eventEmitter.emit(
                SourceEvent.AudioTrackChanged(
                    oldAudioTrack = oldSelection?.track,
                    newAudioTrack = newSelection?.track,
                ),
            )
            eventEmitter.emit(
                SourceEvent.AudioChanged(
                    previous = oldSelection?.track,
                    current = newSelection?.track,
                ),
            )
        }

        // A null selection gives a null quality, so a change to or from no selection emits a
        // quality event only when the other side resolves to a non-null quality.
        val oldQuality = oldSelection?.let { resolveQuality(it) }
        val newQuality = newSelection?.let { resolveQuality(it) }
        if (oldQuality != newQuality) {
            eventEmitter.emit(
                SourceEvent.AudioQualityChanged(
                    oldAudioQuality = oldQuality,
                    newAudioQuality = newSelection?.let { resolveQuality(it) },
                ),
            )
        }
    }

    /**
     * Cancelling the scope also cancels connectJob and disconnectJob, since both were launched in
     * it, so no further events are emitted.
     */
    override fun dispose() {
        scope.cancel()
    }
}
