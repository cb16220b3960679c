/*
 * Mirrors the store's volume state into the media player and reports mute changes. Each emitted
 * VolumeState sets the player volume: zero when muted, otherwise the percentage scaled to a
 * fraction. It is also compared with the previous state, so Muted or Unmuted is emitted only when
 * the mute flag flips. Disposing cancels the collection.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.connection.VolumeState
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.playback.PlayerState2
import com.bitmovin.player.core.scope.SessionScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class VolumeController(
    coroutineScope: SessionScope,
    private val store: PlayerState2,
    private val eventEmitter: PlayerEventSource,
    private val exoPlayer: MediaPlayerCore,
) : Disposable {
    private val mainScope: CoroutineScope = createMainScope(coroutineScope)
    /**
     * Null until the first update, so the first state never emits Muted or Unmuted.
     */
    private var currentVolume: VolumeState? = null

    init {
        store.playerState
            .volume
            .flow
            .onEach(::processVolumeChange)
            .launchIn(mainScope)
    }

    private fun processVolumeChange(newVolume: VolumeState) {
        if (newVolume.isMuted) {
            exoPlayer.volume = 0f
            currentVolume?.let { oldVolume ->
                if (!oldVolume.isMuted) {
                    eventEmitter.emit(PlayerEvent.Muted())
                }
            }
        } else {
            // Converts a percentage to a fraction: 50 gives 0.5f and 100 gives 1.0f.
            exoPlayer.volume = newVolume.volume.toFloat() / 100f
            currentVolume?.let { oldVolume ->
                if (oldVolume.isMuted) {
                    eventEmitter.emit(PlayerEvent.Unmuted())
                }
            }
        }

        // Saved last, so the next update compares against this state.
        currentVolume = newVolume
    }

    override fun dispose() {
        mainScope.cancel()
    }
}
