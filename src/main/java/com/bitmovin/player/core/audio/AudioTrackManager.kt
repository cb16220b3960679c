/*
 * Turns the player's audio track state into source events, and switches where it reads that state
 * from as the connection state changes. While connected, it reads a remote track list and a remote
 * selection, and no qualities are tracked. While disconnected, it takes the track group that
 * matches the current period, along with that group's selection and per-track qualities. Each
 * update is compared against the snapshot held in qualitiesByTrack, tracks and qualities, and the
 * differences are emitted as track and quality events. The snapshot is overwritten only after
 * emitting, because the diffing code must read the old state.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.PlaybackEventFilters
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AudioTrackManager(
    coroutineScope: ContextScope,
    private val store: MediaState,
    private val eventEmitter: EventSource,
) : Disposable {
    /**
     * Every collector is launched in this scope, so cancelling it in dispose stops the outer
     * connection-state collector and both handler jobs.
     */
    private val mainScope = coroutineScope.createMainScope()
    /**
     * This is the disconnected-mode snapshot, mapping each track of the matched group to its
     * qualities. Every connected update empties it.
     */
    private var qualitiesByTrack = emptyMap<AudioTrack, List<AudioQuality>>()
    /**
     * This is the connected-mode snapshot of remote tracks. Every disconnected update empties it,
     * so after any update at most one of these two snapshots is filled.
     */
    private var tracks = emptyList<AudioTrack>()
    /**
     * These are the qualities of the selected track as last emitted, and emitQualityChanges diffs
     * against them.
     */
    private var qualities = emptyList<AudioQuality>()
    private var connectedHandlerJob: Job? = null
    private var disconnectedHandlerJob: Job? = null

    init {
        mainScope.launch {
            store.playerState.connectionState.flow.collect { connectionState ->
                when (connectionState) {
                    // Transitional states are ignored, so the handler already running keeps
                    // collecting until the final state arrives.
                    ConnectionState.Connecting -> Unit
                    ConnectionState.Connected -> {
                        // The other mode's collector is cancelled first so that two collectors
                        // never overwrite the shared snapshot at the same time.
                        disconnectedHandlerJob?.cancel()
                        connectedHandlerJob = mainScope.launch {
                            // The first emission here is diffed against the disconnected snapshot.
                            // Switching modes therefore reports the old local tracks as removed
                            // and the remote ones as added.
                            collectTrackList()
                        }
                    }
                    ConnectionState.Disconnecting -> Unit
                    ConnectionState.Disconnected -> {
                        connectedHandlerJob?.cancel()
                        disconnectedHandlerJob = mainScope.launch {
                            collectTrackSelection()
                        }
                    }
                }
            }
        }
    }

    /**
     * Collection of all audio tracks of the current source when connected.
     */
    private suspend fun collectTrackList() {
        // combine waits until both flows have emitted once, then emits again whenever either of
        // them changes.
        combine(
            store.source.remoteAudioTracks.flow,
            store.source.remoteSelectedAudioTrack.flow,
        ) { audioTracks, selectedAudioTrack ->
            audioTracks to selectedAudioTrack
        }.collect { (tracks, selectedAudioTrack) ->
            val preSortedTracks = tracks.associateWith {
                // No qualities are tracked while connected.
                emptyList<AudioQuality>()
            }

            // Events go out before the fields are overwritten, because emitTrackChanges reads
            // those fields as the previous state.
            emitTrackChanges(preSortedTracks, selectedAudioTrack)

            qualitiesByTrack = emptyMap()
            this.tracks = tracks
            // The connected selection always maps to an empty quality list, so the first connected
            // update reports every previously known quality as removed.
            qualities = emptyList()
        }
    }

    /**
     * Collection of all audio tracks of the current source when disconnected.
     */
    private suspend fun collectTrackSelection() {
        combine(
            store.source.currentPeriodUid.flow,
            store.source.audioTracks.flow,
            store.source.selectedAudioTracks.flow,
        ) { currentPeriodUid, tracksByGroup, selectionsByGroup ->
            val group =
                tracksByGroup.keys.firstOrNull { group ->
                    PlaybackEventFilters.matches(group, currentPeriodUid)
                }
            // If no group matches the current period, the track map is empty and every previously
            // known track is reported as removed.
            val tracksByTrack = group?.let { tracksByGroup[it] } ?: emptyMap()
            val selection = group?.let { selectionsByGroup[it] }

            Pair(tracksByTrack, selection)
        }.collect { (tracksByTrack, selection) ->
            emitTrackChanges(tracksByTrack, selection?.track)

            qualitiesByTrack = tracksByTrack
            tracks = emptyList()
            // The selected track's qualities are looked up in the same map that emitTrackChanges
            // used, so this matches what was just emitted. A null selection, or a track outside
            // the group, gives an empty list.
            qualities = selection?.let { tracksByTrack[it.track] } ?: emptyList()
        }
    }

    /**
     * Merges both snapshots into the previous state. For example, after a connected update with
     * tracks A and B, the result is {A: [], B: []}. If a key appears in both maps, `+` keeps the
     * empty value from the connected side.
     */
    private fun buildQualityMap(): Map<AudioTrack, List<AudioQuality>> {
        val tracks = this.tracks.associateWith {
            // Tracks of the connected source map to no qualities.
            emptyList<AudioQuality>()
        }

        return qualitiesByTrack + tracks
    }

    private fun emitTrackChanges(
        newTracks: Map<AudioTrack, List<AudioQuality>>,
        newSelection: AudioTrack?,
    ) {
        val currentTracksByTrack = buildQualityMap()

        // Subtraction works on keys only. For example, old {A, B} and new {B, C} give removed A
        // and added C. Track B emits nothing, even if its qualities changed.
        val removedTracks = currentTracksByTrack - newTracks.keys
        val addedTracks = newTracks - currentTracksByTrack.keys
        // The time is read once, so every event from one update carries the same timestamp.
        val currentTime = store.playbackState.currentTime.value

        for (removedTrack in removedTracks.keys) {
            eventEmitter.emit(SourceEvent.AudioTrackRemoved(removedTrack))
            eventEmitter.emit(SourceEvent.AudioRemoved(removedTrack, currentTime))
        }

        for (addedTrack in addedTracks.keys) {
            eventEmitter.emit(SourceEvent.AudioTrackAdded(addedTrack))
            eventEmitter.emit(SourceEvent.AudioAdded(addedTrack, currentTime))
        }

        if (removedTracks.isNotEmpty() || addedTracks.isNotEmpty()) {
            eventEmitter.emit(
                SourceEvent.AudioTracksChanged(
                    currentTracksByTrack.keys.toList(),
                    newTracks.keys.toList(),
                ),
            )
        }

        // If the selection is null or absent from newTracks, no qualities are selected and all
        // current ones are reported as removed.
        val newQualities = newSelection?.let { newTracks[it] } ?: emptyList()

        emitQualityChanges(newQualities)
    }

    private fun emitQualityChanges(newQualities: List<AudioQuality>) {
        // List subtraction uses equals. For example, old [q1, q2] and new [q2, q3] give removed
        // q1, added q3, and one AudioQualitiesChanged event.
        val removedQualities = qualities - newQualities
        val addedQualities = newQualities - qualities
        for (removedQuality in removedQualities) {
            eventEmitter.emit(SourceEvent.AudioQualityRemoved(removedQuality))
        }
        for (addedQuality in addedQualities) {
            eventEmitter.emit(SourceEvent.AudioQualityAdded(addedQuality))
        }
        if (removedQualities.isNotEmpty() || addedQualities.isNotEmpty()) {
            // The qualities field still holds the old list at this point, because callers update
            // it only after emitting.
            eventEmitter.emit(
                SourceEvent.AudioQualitiesChanged(qualities, newQualities),
            )
        }
    }

    override fun dispose() {
        mainScope.cancel()
    }
}
