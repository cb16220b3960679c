/*
 * Keeps the player's subtitle track controller attached to the selected subtitle track of
 * whichever source is active. An outer collector follows the active source id and starts a fresh
 * inner collector for each source. The inner collector detaches the delegate from the previously
 * selected track and attaches it to the newly selected one. currentTrack is shared across these
 * inner collections, and dispose cancels all of them through the common scope.
 */
package com.bitmovin.player.core.subtitle2

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.scope.PlayerScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class ForcedSubtitleController(
    store: PlaybackState,
    coroutineScope: PlayerScope,
    subtitleTrackController: SubtitleTrackController,
) : Disposable {
    private val scope = coroutineScope.createMainScope()
    private var currentTrack: SubtitleTrack? = null
    private var collectJob: Job? = null

    init {
        // Hands the subtitle track controller to the delegate of the selected subtitle track of the active source
        scope.launch {
            store.playbackState.activeSourceId.stateFlow.collect { sourceId ->
                collectJob?.cancel()
                // The previous inner collector is cancelled first so only one source's selection
                // is followed at a time; currentTrack survives the switch, so the first track of
                // the new source still detaches the old source's track.
                collectJob = scope.launch {
                    val state = store.getState(SourceState::class, sourceId)
                    state.selectedSubtitleTrack.stateFlow.collect { track ->
                        (currentTrack?.controller as? SubtitleTrackControllerDelegate)?.setDelegate(null)
                        (track?.controller as? SubtitleTrackControllerDelegate)?.setDelegate(subtitleTrackController)
                        // Recorded only after attaching, so the next emission knows which track to
                        // detach; tracks whose controller is not a SubtitleTrackControllerDelegate
                        // are stored but never touched.
                        currentTrack = track
                    }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
