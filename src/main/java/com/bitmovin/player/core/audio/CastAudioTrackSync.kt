/*
 * Keeps the selected audio track in step between the local store and the cast receiver, in both
 * directions. Player-state events from the receiver update currentAudioTrack and dispatch the
 * remote track into the store. Store changes for the current source are sent to the receiver
 * unless they equal currentAudioTrack, so a track that came from the receiver is not echoed back.
 * Each new source id replaces the previous per-source collection job.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.cast.CastMessagingService
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback.SourceAction
import com.bitmovin.player.core.playback.SourceState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.event.PrivateCastEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CastAudioTrackSync(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val castMessagingService: CastMessagingService,
) : Disposable {

    private val scope = coroutineScope.createMainScope()
    /**
     * Last track reported by the receiver, shared by both directions to suppress echoes.
     */
    private var currentAudioTrack: AudioTrack? = null
    private var audioJob: Job? = null
    private val playerStateListener = { event: PrivateCastEvent.PlayerState -> applyPlayerState(event) }

    init {
        castMessagingService.addListener(PrivateCastEvent.PlayerState::class, playerStateListener)

        scope.launch {
            observeAudioTrackIds()
        }
    }

    private suspend fun observeAudioTrackIds() {
        store.playbackState.sourceId.flow.collect { sourceId ->
            audioJob?.cancel()

            // Launched on the same scope as the outer collection, so dispose cancels this job as
            // well.
            audioJob = scope.launch {
                store.createSession(SourceState::class, sourceId)
                    .remoteSelectedAudioTrack
                    .flow
                    .collect { track ->
                        if (track != currentAudioTrack) {
                            // A null track sends a null id.
                            castMessagingService.setAudio(track?.id)
                        }
                    }
            }
        }
    }

    private fun applyPlayerState(event: PrivateCastEvent.PlayerState) {
        val remoteTrack = event.playerState.audio
        if (remoteTrack != currentAudioTrack) {
            currentAudioTrack = remoteTrack
            // Tagged with the source id current at the time of the event, not the id the receiver
            // may have been playing.
            store.dispatch(SourceAction.SetRemoteSelectedAudioTrack(store.playbackState.sourceId.value, remoteTrack))
        }
    }

    override fun dispose() {
        // The listener is removed first, so no receiver event dispatches into the store after
        // dispose.
        castMessagingService.removeListener(playerStateListener)
        scope.cancel()
    }
}
