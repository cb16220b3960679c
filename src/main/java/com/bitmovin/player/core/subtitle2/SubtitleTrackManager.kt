/*
 * Tracks which subtitle tracks are available and emits added, removed and changed events for the
 * difference between successive track lists. While Disconnected, the tracks come from local source
 * state; while Connected, they follow the remote list. Each mode writes its latest list to its own
 * field and clears the other field. emitTrackEvents diffs each new list against both fields
 * combined, so switching modes reports the tracks that vanished and the tracks that appeared.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.matches
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class SubtitleTrackManager(
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val eventEmitter: EventSource,
) : Disposable {

    private val mainScope = coroutineScope.createMainScope()
    /**
     * connectJob runs observeTracks and disconnectJob runs observeSourceTracks; both are launched
     * from the connection state collector.
     */
    private var connectJob: Job? = null
    private var disconnectJob: Job? = null
    private var subtitleTracks = emptyList<SubtitleTrack>()
    private var previousTracks = emptyList<SubtitleTrack>()

    init {
        // Switch the observed subtitle tracks whenever the connection state changes
        mainScope.launch {
            store.playerState.connectionState.stateFlow.collect {
                when (it) {
                    // Transitional states change nothing, so the previous observer keeps running
                    // until the connection settles.
                    ConnectionState.Disconnecting,
                    ConnectionState.Connecting -> Unit
                    ConnectionState.Disconnected -> {
                        // Both jobs are cancelled first, so only the fresh local observer writes
                        // the track fields.
                        disconnectJob?.cancel()
                        connectJob?.cancel()
                        connectJob = mainScope.launch { observeTracks() }
                    }
                    ConnectionState.Connected -> {
                        connectJob?.cancel()
                        disconnectJob = mainScope.launch { observeSourceTracks() }
                    }
                }
            }
        }
    }

    private suspend fun observeTracks() {
        val availableTrackBySelectedPeriodIdMap = store.sourceState.selectedPeriodId.stateFlow
        val additionalTracks = store.sourceState.additionalSubtitleTracks.stateFlow
        val subtitleTracks = store.sourceState.subtitleTracksByPeriod.stateFlow
        val forcedSubtitleTracks = store.sourceState.removedSubtitleTracks.stateFlow
        // Recomputed whenever any of the four flows emits; combine waits until each flow has a
        // first value.
        combine(availableTrackBySelectedPeriodIdMap, additionalTracks, subtitleTracks, forcedSubtitleTracks) {
            selectedPeriodId,
            additionalTracks,
            subtitleTracks,
            forcedSubtitleTracks,
            ->
            subtitleTracks
                .keys
                .firstOrNull {
                    it.matches(selectedPeriodId)
                }
                ?.let {
                    subtitleTracks[it]
                }
                .orEmpty()
                .plus(additionalTracks)
                .minus(forcedSubtitleTracks)
        }.collect { tracks ->
            emitTrackEvents(tracks)
            this@SubtitleTrackManager.subtitleTracks = tracks
            // Clearing the remote list after the diff means later diffs compare against the local
            // list alone.
            previousTracks = emptyList()
        }
    }

    private suspend fun observeSourceTracks() {
        store.sourceState.remoteSubtitleTracks.stateFlow.collect {
            emitTrackEvents(it)
            subtitleTracks = emptyList()
            previousTracks = it
        }
    }

    private fun emitTrackEvents(tracks: List<SubtitleTrack>) {
        // Forced tracks are filtered from both sides, so they never produce added, removed or
        // changed events.
        val previousRegularTracks = combineTracks().filter { !it.isForced }
        val regularTracks = tracks.filter { !it.isForced }
        // minus drops every element equal to one in the other list: previous [A,B] and new [B,C]
        // give removed [A] and added [C].
        val removedSubtitleTracks = previousRegularTracks.minus(regularTracks)
        val addedSubtitleTracks = regularTracks.minus(previousRegularTracks)
        val removedTracksEvents = removedSubtitleTracks.map { SourceEvent.SubtitleTrackRemoved(it) }
        val removedEvents = removedSubtitleTracks.map { SourceEvent.SubtitleRemoved(it) }
        val addedTracksEvents = addedSubtitleTracks.map { SourceEvent.SubtitleTrackAdded(it) }
        val addedEvents = addedSubtitleTracks.map { SourceEvent.SubtitleAdded(it) }
        val changedEvents = removedSubtitleTracks.isNotEmpty() ||
            addedSubtitleTracks.isNotEmpty()

        // Removal events go out before additions; SubtitleTracksChanged comes last and only when
        // something differs.
        removedTracksEvents.forEach { eventEmitter.emit(it) }
        removedEvents.forEach { eventEmitter.emit(it) }

        addedTracksEvents.forEach { eventEmitter.emit(it) }
        addedEvents.forEach { eventEmitter.emit(it) }

        if (changedEvents) {
            val event = SourceEvent.SubtitleTracksChanged(previousRegularTracks, regularTracks)
            eventEmitter.emit(event)
        }
    }

    private fun combineTracks(): List<SubtitleTrack> {
        return previousTracks + subtitleTracks
    }

    override fun dispose() {
        // Cancelling the scope stops the state collector and both observer jobs, since all are
        // launched in it.
        mainScope.cancel()
    }
}
