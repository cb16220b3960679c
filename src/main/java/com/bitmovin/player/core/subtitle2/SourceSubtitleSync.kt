/*
 * Emits the source's subtitle change events from one of two store values, picked by connection
 * state: the remote selected track while connected and the local selected track while
 * disconnected. A collector on the connection state starts the matching observer and cancels the
 * other one. Both observers report through emitSubtitleEvents and share currentTrack, so after a
 * switch the first event is relative to the track last reported in either mode.
 */
package com.bitmovin.player.core.subtitle2

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventSource
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.scope.ContextScope

/**
 * Emits subtitle change events for the source, following the remote or the local
 * subtitle selection depending on the connection state.
 */
internal class SourceSubtitleSync(
    private val store: MediaState,
    private val eventEmitter: EventSource,
    private val trackSelector: AdAwareTrackSelector,
    coroutineScope: ContextScope,
) : Disposable {

    private val scope = coroutineScope.createMainScope()
    private var connectedJob: Job? = null
    private var disconnectedJob: Job? = null
    /**
     * Last track seen by either observer, forced tracks included; it becomes the old track of the
     * next event.
     */
    private var currentTrack: SubtitleTrack? = null
    /**
     * Written only by the local observer, so the refresh check compares against the last local
     * selection even after remote updates have changed currentTrack.
     */
    private var lastTrack: SubtitleTrack? = null

    init {
        scope.launch {
            // Any state other than Connected or Disconnected changes nothing, so the observer
            // started by the last of those two states keeps running.
            store.connection.state.flow.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        disconnectedJob?.cancel()
                        connectedJob = scope.launch { observeTrackSelection() }
                    }
                    ConnectionState.Disconnected -> {
                        connectedJob?.cancel()
                        disconnectedJob = scope.launch { observeSubtitleChanges() }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    private suspend fun observeTrackSelection() {
        // Remote tracks are reported as they are, whether forced or not.
        store.source.remoteSelectedSubtitleTrack.flow.collect { subtitleTrack ->
            emitSubtitleEvents(
                previousTrack = currentTrack,
                newTrack = subtitleTrack,
            )
            currentTrack = subtitleTrack
        }
    }

    private suspend fun observeSubtitleChanges() {
        store.source.selectedSubtitleTrack.flow.collect { subtitleTrack ->
            // Refresh the track selector when the selected track changed;
            // forced tracks are not reported in the events.
            if (subtitleTrack != lastTrack) {
                trackSelector.refreshTracks()
            }
            // Forced tracks are passed as null, so a move from forced track F to no track compares
            // null with null and emits nothing, while currentTrack still keeps F.
            emitSubtitleEvents(
                previousTrack = currentTrack?.takeIf { !it.isForced },
                newTrack = subtitleTrack?.takeIf { !it.isForced },
            )
            currentTrack = subtitleTrack
            lastTrack = subtitleTrack
        }
    }

    private fun emitSubtitleEvents(previousTrack: SubtitleTrack?, newTrack: SubtitleTrack?) {
        // Equal tracks, including two nulls, produce no event.
        if (newTrack == previousTrack) return
        eventEmitter.emit(
            SourceEvent.SubtitleTrackChanged(
                oldSubtitleTrack = previousTrack,
                newSubtitleTrack = newTrack,
            ),
        )
        // The deprecated event is sent after the newer one and carries the same old and new
        // tracks.
        @Suppress("DEPRECATION")
        eventEmitter.emit(
            SourceEvent.SubtitleChanged(
                oldSubtitleTrack = previousTrack,
                newSubtitleTrack = newTrack,
            ),
        )
    }

    override fun dispose() {
        // Cancelling the scope also stops the connection collector and both observer jobs, since
        // all of them were launched in this scope.
        scope.cancel()
    }
}
