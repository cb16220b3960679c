/*
 * Groups the advertising components built for a player so they are disposed together. The ad
 * player is reached through the lazy scheduler, which creates it on first access.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads.events.AdEventTracker

internal data class LazyAdvertisingBundle(
    private val lazyVideoAdPlayer: AdBreakScheduler,
    val adViewHandler: AdPlayerView,
    val adPlayer: AdPlayback,
    val adLoader: AdScheduleController,
    val adScheduler: AdPlaybackController,
    private val adSchedule: AdSchedule,
    private val adPlayerTrackingEventTranslator: AdEventTracker,
    val advertisingFactory: AdBreakRepository,
    val publicAdBreakSchedule: AdScheduleManager
) : Disposable {

    /**
     * Reading this property creates the ad player if none exists yet.
     */
    val player: PlayerWrapper
        get() = lazyVideoAdPlayer.getAdBreakScheduler()

    override fun dispose() {
        // With LazyVideoAdPlayer, this destroys the player only if one was created.
        lazyVideoAdPlayer.dispose()
        // The other components are released after the ad player, in this fixed order.
        adViewHandler.dispose()
        adPlayer.release()
        adLoader.release()
        adScheduler.release()
        adPlayerTrackingEventTranslator.dispose()
        advertisingFactory.dispose()
    }
}
