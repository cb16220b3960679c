/*
 * Keeps the selected-audio state of one source in step with the audio quality flow while the
 * connection state is Disconnected. A main-thread scope watches the connection state: Disconnected
 * starts a collector job and Connected cancels it, so at most one collector runs. Each emitted
 * quality that passes the auto-selection check leads to an UpdateSelectedAudio dispatch for the
 * current period. dispose cancels the scope and with it every job.
 */
package com.bitmovin.player.core.audio2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.playback.MediaState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.scope.ContextScope
import com.bitmovin.player.core.source.matches
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AudioQualityTracker(
    private val sourceId: String,
    private val store: MediaState,
    coroutineScope: ContextScope,
) : Disposable {

    private val scope = createMainScope(coroutineScope)

    private var connectionJob: Job? = null

    init {
        scope.launch {
            store.state.connection.connectionState.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> connectionJob?.cancel()
                    ConnectionState.Disconnected -> {
                        // The previous job is cancelled first so that a repeated Disconnected does
                        // not leave two collectors running.
                        connectionJob?.cancel()
                        connectionJob = scope.launch {
                            collectAudioQualities()
                        }
                    }
                    // Transitional states leave any running collector untouched.
                    ConnectionState.Disconnecting, ConnectionState.Connecting -> Unit
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun collectAudioQualities() {
        store.source.audio.quality.collect { audioQuality ->
            val currentTracks = store.source.tracks.value
            val currentPeriod = store.source.currentPeriodUid.value
            // The tracks map is keyed by periods that are matched against the current period UID.
            // If none matches, or the matched period has no selection, the emission is skipped.
            var periodValue = currentTracks.keys.firstOrNull { it.matches(currentPeriod) } ?: return@collect
            val audioSelection = currentTracks[periodValue] ?: return@collect
            val isAutoQualitySelected = audioQuality == AudioQualityComponent.autoQuality
            // Only dispatch while the quality is selected automatically
            if (!(isAutoQualitySelected || (audioQuality == audioSelection.quality && audioSelection.isQualityAutoSelected))) {
                return@collect
            }
            // The stored track and quality are dispatched, not the emitted value. Only the flag
            // can change, so emitting autoQuality over a stored manual choice keeps that quality
            // and sets isQualityAutoSelected to true.
            store.dispatch(
                SourceAction.UpdateSelectedAudio(
                    sourceId = sourceId,
                    period = periodValue,
                    track = audioSelection.track,
                    quality = audioSelection.quality,
                    isQualityAutoSelected = isAutoQualitySelected,
                ),
            )
        }
    }
}
