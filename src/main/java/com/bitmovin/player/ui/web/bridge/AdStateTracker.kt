/*
 * Keeps currentAd in step with the player's ad events: it is set on AdStarted and cleared on
 * AdError or AdFinished, so it is null outside an ad's start-to-end span.
 */
package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.event.PlayerEvent

/**
 * [AdProvider] implementation that tracks the ad currently played by the given [Player].
 */
internal class AdStateTracker(private val player: Player) : AdProvider {

    /**
     * Only the event handlers below write this; callers can only read it.
     */
    override var currentAd: Ad? = null
        private set

    init {
        player.on(PlayerEvent.AdStarted::class, ::onAdStarted)
        player.on(PlayerEvent.AdError::class, ::onAdError)
        player.on(PlayerEvent.AdFinished::class, ::onAdFinished)
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        currentAd = event.ad
    }

    private fun onAdError(event: PlayerEvent.AdError) {
        currentAd = null
    }

    private fun onAdFinished(event: PlayerEvent.AdFinished) {
        currentAd = null
    }

    /**
     * Removes the three handlers subscribed in init; call this once the tracker is no longer used.
     */
    override fun dispose() {
        player.off(::onAdStarted)
        player.off(::onAdError)
        player.off(::onAdFinished)
    }
}
