/*
 * Collects the playback state flow on a main-thread scope from construction until dispose cancels
 * it. It notifies the registered ad listeners when playback reaches Finished. They are notified
 * only if the cast connection is neither connected nor connecting, or if the
 * discardAdsWhileCasting tweak is on.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.ads2.AdListener
import com.bitmovin.player.core.connection.isConnectedOrConnecting
import com.bitmovin.player.core.playback.PlaybackState
import com.bitmovin.player.core.playback2.PlaybackState as PlaybackState2
import com.bitmovin.player.core.scope.PlayerScope2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class AdStateNotifier(
    val store: PlaybackState,
    private val coroutineScope: PlayerScope2,
    private val playerConfig: PlayerConfig,
) : Disposable {

    private val mainScope = coroutineScope.createMainScope()

    /**
     * Each add or remove replaces this with a new set instead of changing it in place, so a
     * forEach that is already running keeps iterating the set it started with. Adding the same
     * listener twice has no effect.
     */
    private var callbacks: Set<AdListener> = setOf()

    init {
        mainScope.launch {
            store.playbackState.playback().stateFlow().collect {
                handleAdState(it)
            }
        }
    }

    fun addCallback(callback: AdListener) {
        callbacks = callbacks + callback
    }

    fun removeCallback(callback: AdListener) {
        callbacks = callbacks - callback
    }

    override fun dispose() {
        mainScope.cancel()
    }

    private fun handleAdState(adState: PlaybackState2) {
        when (adState) {
            PlaybackState2.Finished -> {
                notifyAdsFinished()
            }
            else -> Unit
        }
    }

    private fun notifyAdsFinished() {
        val playerDisconnected = !store.castState().connectionState().value.isConnectedOrConnecting
        val config = playerConfig.tweaksConfig
        if (playerDisconnected || config.discardAdsWhileCasting) {
            callbacks.forEach {
                it.onAdEvent()
            }
        }
    }
}
