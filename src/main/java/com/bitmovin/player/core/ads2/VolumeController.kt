/*
 * Mirrors the player's volume state onto the ad playback manager. The subscription runs in a main
 * scope launched at construction, and `dispose` cancels it.
 */
package com.bitmovin.player.core.ads2

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.scope.PlayerScope2
import com.bitmovin.player.core.state.player.Volume

internal class VolumeController(
    coroutineScope: PlayerScope2,
    private val store: PlaybackState,
    private val advertisingService: AdPlaybackManager,
) : Disposable {
    /**
     * A scope of its own, so `dispose` can cancel it alone.
     */
    private val scope = coroutineScope.createMainScope()

    private fun processVolumeChange(volumeState: Volume) {
        if (volumeState.muted) {
            // Volume is set in both branches before the mute or unmute, so the level is kept while
            // muted.
            advertisingService.setVolume(volumeState.volume)
            advertisingService.mute()
        } else {
            advertisingService.setVolume(volumeState.volume)
            advertisingService.unmute()
        }
    }

    init {
        // Each emitted `Volume` is passed to `processVolumeChange` until the scope is cancelled.
        store.playerState.volumeState.flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        // Stops the collection, and no further volume changes reach the ads.
        scope.cancel()
    }
}
