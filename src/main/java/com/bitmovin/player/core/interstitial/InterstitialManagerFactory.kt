/*
 * Creates the ad state for an interstitial ad item and the loader that fills it later.
 * createLoader reads only the item's first source, which must be an interstitial source. It
 * schedules the break from the item's offset against the current duration and gives the break no
 * ad items yet. getLoaderFactory passes the shared scope, event source, time service, asset-list
 * loader, config and ad callback to a new InterstitialAdLoader on each call.
 */
package com.bitmovin.player.core.interstitial

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.core.ads2.AdOffsetParser
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads3.AdBreakEventHandler
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.InternalAdSource
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.live.LatencySynchronizer
import com.bitmovin.player.core.scope.PlayerScope2
import kotlin.time.DurationUnit

internal class InterstitialManagerFactory(
    private val coroutineScope: PlayerScope2,
    private val timeService: LatencySynchronizer,
    private val eventEmitter: PlayerEventSource,
    private val assetListLoader: AssetListLoader,
    private val playerConfig: PlayerConfig,
    private val bitmovinAdCallback: AdBreakEventHandler,
) : AdBreakLoader {

    override fun createLoader(adItem: InternalAdItem): AdState {
        // A missing or non-interstitial first source makes this cast throw.
        val source = adItem.sources.firstOrNull() as InternalAdSource.Interstitial
        // The break id is the source id. An offset that parses to null schedules the break at
        // positive infinity, after any finite position. replaceContentDuration is converted to
        // seconds, so 30 s gives 30.0, and it stays null when unset.
        return AdState(
            adItem = adItem,
            adType = AdType.Interstitial,
            adBreak = DefaultAdBreak(
                id = source.id,
                scheduledAt = AdOffsetParser.parseOffset(
                    adItem,
                    timeService.getDuration(),
                ) ?: Double.POSITIVE_INFINITY,
                adItems = emptyList(),
                replaceContentDuration = adItem.replaceContentDuration.value?.toDouble(DurationUnit.SECONDS),
            ),
        )
    }

    /**
     * Each call builds a new loader over the same shared dependencies.
     */
    override fun getLoaderFactory() = InterstitialAdLoader(
        coroutineScope,
        eventEmitter,
        timeService,
        assetListLoader,
        playerConfig,
        bitmovinAdCallback,
    )
}
