/*
 * Sends ad tracking requests by filling macros into the URL and then fetching that URL through a
 * data source.
 */
package com.bitmovin.player.core.tracking

import com.bitmovin.player.core.macro.Macro
import com.bitmovin.player.core.macro.MacroScope
import com.bitmovin.player.core.macros.MacroReplacer
import datasource.DataSourceFactory
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class DefaultAdTracker(private val dataSourceFactory: DataSourceFactory, private val macroEngine: MacroReplacer) :
    TrackEventHandler {
    override suspend fun trackEvent(url: String, macros: Set<Macro>, adType: AdType) {
        // coroutineScope waits for the launched child, so the caller stays suspended until the
        // fetch ends, and a failure in the child is thrown to the caller.
        coroutineScope {
            launch {
                // Interstitial ads use the interstitial tracking-pixel macro scope, and every
                // other ad type uses the regular one.
                val processedUrl = macroEngine.replaceMacros(
                    url,
                    if (adType == AdType.Interstitial) MacroScope.InterstitialTrackingPixel else MacroScope.TrackingPixel,
                    macros,
                )
                val dataSource = dataSourceFactory.create(processedUrl)
                // The fetch result is not read.
                dataSource.fetch()
            }
        }
    }
}
