/*
 * Builds the IMA ads controller from the context, the event emitter, the internal ad config, the
 * IMA component factory and the player config.
 */
package com.bitmovin.player.core.factories

import android.content.Context
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.ads2.InternalAdConfig
import com.bitmovin.player.core.ima.ImaAdsController2
import com.bitmovin.player.core.ima.ImaAdsLoaderProvider
import com.bitmovin.player.core.ima.ImaComponentFactory

internal abstract class AdManagerFactory {
    companion object {
        fun createAdManager(
            context: Context,
            eventEmitter: PlayerEventSource,
            adConfig: InternalAdConfig,
            dependencyCreator: ImaComponentFactory,
            playerConfig: PlayerConfig,
        ): ImaAdsController2 {
            // ImaAdsLoaderProvider is created with every argument in the order shown and returned
            // as an ImaAdsController2.
            val adsLoaderProvider = ImaAdsLoaderProvider(context, eventEmitter, adConfig, dependencyCreator, playerConfig)
            return adsLoaderProvider
        }
    }
}
