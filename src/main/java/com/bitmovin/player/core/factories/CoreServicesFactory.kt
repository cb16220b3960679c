/*
 * Creates the coroutine scopes and the bandwidth meter. createRootScope makes a new root scope on
 * every call, and createCoroutineService wraps the root it is given in a PlayerScope. The kind of
 * bandwidth meter is chosen from tweaksConfig.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.core.network2.BandwidthMeterFactory
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter
import com.bitmovin.player.core.scope.PlayerScope
import com.bitmovin.player.core.scope.SessionScope

internal abstract class CoreServicesFactory {
    companion object {
        fun createCoroutineService(rootScope: BitmovinCoroutineScope): SessionScope {
            return PlayerScope(rootScope)
        }

        fun createRootScope() = BitmovinCoroutineScope.create()

        /**
         * Because when is used as an expression, it must cover every BandwidthMeterType, so adding
         * a new type needs a new branch here. Both branches use the initial bandwidth estimate
         * override. Default passes only its weight limit, while Experimental passes the whole type
         * object.
         */
        fun createBandwidthMeter(context: Context, playerConfig: PlayerConfig): ForwardingBandwidthMeter = playerConfig.tweaksConfig.bandwidthMeterType.let {
            when (it) {
                is BandwidthMeterType.Default -> BandwidthMeterFactory.buildBandwidthMeter(
                    context,
                    playerConfig.adaptationConfig.initialBandwidthEstimateOverride,
                    it.bandwidthEstimateWeightLimit,
                )
                is BandwidthMeterType.Experimental -> BandwidthMeterFactory.buildExperimentalBandwidthMeter(
                    context,
                    playerConfig.adaptationConfig.initialBandwidthEstimateOverride,
                    it,
                )
            }
        }
    }
}
