/*
 * Turns PlayerConfig into internal ad settings and creates two shared ad objects: the lazily
 * resolved video ad player, and an AdContainer that starts without a view group.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads2.AdBreakScheduler
import com.bitmovin.player.core.ads2.AdContainer
import com.bitmovin.player.core.ads2.AdEventListener
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ads2.LazyVideoAdPlayer
import com.bitmovin.player.core.ima.ImaConfigMapper
import com.bitmovin.player.core.playback.PlayerState2

internal abstract class AdConfigFactory {
    companion object {
        fun createAdConfig(playerConfig: PlayerConfig) = playerConfig.advertisingConfig.let {
            // Companion containers and the IMA settings come from advertisingConfig, while
            // discardAdsWhileCasting comes from tweaksConfig instead.
            InternalAdConfig(
                companionAdContainers = it.companionAdContainers,
                discardAdsWhileCasting = playerConfig.tweaksConfig.discardAdsWhileCasting,
                imaAdConfig = ImaConfigMapper.toInternalImaConfig(it),
            )
        }

        /**
         * The LazyVideoAdPlayer is returned as an AdBreakScheduler; the other ad factories call
         * require() on it to get the underlying player.
         */
        fun createLazyVideoAdPlayer(
            context: Context,
            playerConfig: PlayerConfig,
            store: PlayerState2,
            adPlaybackEventSender: AdEventListener,
        ): AdBreakScheduler = LazyVideoAdPlayer(context, playerConfig, store, adPlaybackEventSender)

        /**
         * The container starts with a null view group, which is why createAdController checks
         * viewGroup for null.
         */
        fun createAdViewGroupHolder() = AdContainer(null)
    }
}
