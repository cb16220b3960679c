/*
 * Fans ad playback out to per-type ad players. Scheduling goes to the player registered for the
 * ad's handler, and duration goes to the first player currently in an ad. Play, pause, skip and
 * release go to every player.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.events.PlayerEventSource

internal class CompositeAdPlayer(
    private val players: Map<AdType, AdPlayback>,
    private val eventEmitter: PlayerEventSource
) :
    AdPlayback,
    AdViewAttacher {
    private val adPlayers = players.values.filterIsInstance<AdViewAttacher>()

    private fun findAdPlayer(): AdPlayback? {
        // If several players report an ad, the map's iteration order decides which one answers.
        return players.values.firstOrNull { it.isAd() }
    }

    override fun attachTo(group: ViewGroup?) {
        adPlayers.forEach { it.attachTo(group) }
    }

    override fun scheduleAd(scheduledAdItem: AdState) {
        val player = players[scheduledAdItem.adHandler]
        if (player != null) {
            player.scheduleAd(scheduledAdItem)
        } else {
            // Unlike the loader, an unregistered type only emits a warning, and the ad is not
            // scheduled.
            val message = "No ad player registered for ad type${scheduledAdItem.getAdSourceType()}"
            eventEmitter.emit(PlayerEvent.Warning(PlayerWarningCode.AdvertisingGeneral, message))
        }
    }

    override fun getDuration(): Double {
        // -1.0 means no player is currently in an ad.
        return findAdPlayer()?.getDuration() ?: -1.0
    }

    override fun isAd(): Boolean {
        return players.values.any { it.isAd() }
    }

    override fun pause() {
        players.values.forEach { it.pause() }
    }

    override fun play() {
        players.values.forEach { it.play() }
    }

    override fun release() {
        players.values.forEach { it.release() }
    }

    override fun skip() {
        players.values.forEach { it.skip() }
    }
}
