/*
 * Builds the ad tracking chain. Macro values come from the player config, a macro replacer is
 * built on those values, and the tracker uses that replacer to fill in URLs. The media source
 * factory then combines the data source factory, the replacer and the tracker.
 */
package com.bitmovin.player.core.factories

import H8.d_2
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads3.AdTagFetcherFactory
import com.bitmovin.player.core.ads3.InternalMacroConfig
import com.bitmovin.player.core.macro.MacroFilter
import com.bitmovin.player.core.macro.MacroUrlReplacer
import com.bitmovin.player.core.macros.MacroReplacer
import com.bitmovin.player.core.macros.MacroResolver
import com.bitmovin.player.core.macros.MacroUrlResolver
import com.bitmovin.player.core.tracking.AdEventTracker
import com.bitmovin.player.core.tracking.DefaultAdTracker
import com.bitmovin.player.core.tracking.TrackEventHandler

internal abstract class AdTrackingFactory {
    companion object {
        fun createAdTracker(
            dataSourceFactory: AdTagFetcherFactory,
            macroReplacer: MacroReplacer
        ): TrackEventHandler = DefaultAdTracker(dataSourceFactory, macroReplacer)

        /**
         * The replacer pairs the default MacroResolver with the given filter, which supplies the
         * VAST macro values.
         */
        fun createMacroReplacer(vastMacroProvider: MacroFilter): MacroReplacer = MacroUrlResolver(MacroResolver.DEFAULT, vastMacroProvider)

        /**
         * Macro value providers are collected from two places: the advertising macro config and
         * the HLS interstitials config.
         */
        fun createMacroValueProviders(playerConfig: PlayerConfig) = InternalMacroConfig(
            playerConfig.advertisingConfig.bitmovin.macro.macroValueProvider,
            playerConfig.hlsConfig.interstitialsConfig.macroValueProvider
        )

        /**
         * The replacer is wrapped in MacroUrlReplacer and the tracker in AdEventTracker before
         * both go to d_2.create with the data source factory.
         */
        fun createAdMediaSourceFactory(
            dataSourceFactory: AdTagFetcherFactory,
            macroEngine: MacroReplacer,
            adTracker: TrackEventHandler
        ): d_2 = d_2.create(
            dataSourceFactory,
            MacroUrlReplacer(macroEngine),
            AdEventTracker(adTracker)
        )
    }
}
