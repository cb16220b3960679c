/*
 * Keeps the subtitle selection in sync in both directions between the playback store and a cast
 * receiver. Player-state events from the receiver are written into the store as the remote
 * selected track of the active source. Changes to that store value for the active source are sent
 * back to the receiver. Both paths share currentSubtitle, so a track that just arrived from the
 * receiver is not sent back to it.
 */
package com.bitmovin.player.core.subtitle2

import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.event.PrivateCastEvent

internal class CastSubtitleSync(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val castService: CastMessagingService,
) : Disposable {

    private val scope = coroutineScope.createMainScope()
    /**
     * Held as one reference so that the same function object given to addListener can later be
     * passed to removeListener in dispose.
     */
    private val castListener = ::handlePlayerState
    /**
     * Last track reported by the receiver, with the off track mapped to null; only
     * handlePlayerState writes it.
     */
    private var currentSubtitle: SubtitleTrack? = null
    private var subtitleJob: Job? = null

    init {
        castService.addListener(PrivateCastEvent.PlayerState::class, castListener)
        scope.launch { observeSubtitleChanges() }
    }

    private suspend fun observeSubtitleChanges() {
        store.playbackState.subtitleState.flow.collect { activeSourceId ->
            subtitleJob?.cancel()
            // Each new active source id replaces the collector for the previous source, so only
            // the active source's remote track is forwarded.
            subtitleJob = scope.launch {
                val sourceState = store.createSession(SourceState::class, activeSourceId)
                sourceState.remoteSelectedSubtitleTrack.flow.collect { subtitleTrack ->
                    if (subtitleTrack != currentSubtitle) {
                        // Skipped when the track equals the one last received from the receiver,
                        // which stops an update from echoing back to it.
                        castService.setSubtitle(subtitleTrack?.id)
                    }
                }
            }
        }
    }

    private fun handlePlayerState(event: PrivateCastEvent.PlayerState) {
        // A null and the off track both count as no subtitle, so the store receives null in either
        // case.
        val subtitleTrack = event.playerState.subtitle.takeIf { subtitleTrack ->
            subtitleTrack != null && subtitleTrack != SubtitleTrackDefaults.offTrack
        }

        if (subtitleTrack != currentSubtitle) {
            currentSubtitle = subtitleTrack
            // The source id is read when the event arrives, so the track is stored for whichever
            // source is active at that moment.
            store.dispatch(
                SourceAction.SetRemoteSelectedSubtitleTrack(
                    sourceId = store.playbackState.subtitleState.value,
                    track = subtitleTrack,
                ),
            )
        }
    }

    override fun dispose() {
        castService.removeListener(castListener)
        // Cancelling the scope also stops the per-source collector, since it was launched in this
        // scope.
        scope.cancel()
    }
}
