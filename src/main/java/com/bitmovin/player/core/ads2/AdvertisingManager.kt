/*
 * Routes ad items and ad player setup to one of four ad back ends: Bitmovin, IMA, progressive and
 * interstitial. createAdvertising picks a back end for each item from its first source, while the
 * two map builders give each AdType its per-schedule and per-player objects, so callers can look
 * them up by type. The IMA back end is optional: when it is null, IMA entries are left out of the
 * maps and IMA items are rejected with a feature-unsupported event.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.ads.PlayerWrapper
import com.bitmovin.player.core.ads3.AdComponentFactory
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.adplayback.ComponentFactory
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.emitFeatureUnsupported
import com.bitmovin.player.core.ima.AdsProvider
import com.bitmovin.player.core.interstitial.AdBreakLoader

internal class AdvertisingManager(
    private val eventEmitter: PlayerEventSource,
    private val progressiveAdvertisingFactory: ComponentFactory,
    private val bitmovinAdvertisingFactory: AdComponentFactory,
    private val imaFactory: AdsProvider?,
    private val interstitialAdvertisingFactory: AdBreakLoader
) : AdBreakRepository {

    /**
     * Only the first source decides the back end, and an item with no sources yields null, so it
     * is not scheduled.
     */
    override fun createAdvertising(adItem: InternalAdItem): ScheduledAdItem? = when (adItem.sources.firstOrNull()) {
        is SourceConfig2.BitmovinSource -> bitmovinAdvertisingFactory.toAdBreak(adItem)
        is SourceConfig2.ImaSource -> if (imaFactory != null) {
            imaFactory.createSession(adItem)
        } else {
            eventEmitter.emitFeatureUnsupported("Cannot schedule Ads of source type IMA without the IMA SDK. ")
            null
        }
        is SourceConfig2.ProgressiveSource -> progressiveAdvertisingFactory.createSource(adItem)
        is SourceConfig2.InterstitialSource -> interstitialAdvertisingFactory.createLoader(adItem)
        null -> null
    }

    override fun createAdvertisingMap(videoAdPlayer: PlayerWrapper, adSchedule: AdSchedule) =
        buildMap<AdType, Any> {
            put(AdType.Progressive, progressiveAdvertisingFactory.createPlayer())
            // Without the IMA factory, the map simply has no AdType.Ima key, so lookups for that
            // type find nothing.
            imaFactory?.let { put(AdType.Ima, it.createAdsTracker(videoAdPlayer)) }
            put(AdType.Bitmovin, bitmovinAdvertisingFactory.toAdSource(adSchedule))
            put(AdType.Interstitial, interstitialAdvertisingFactory.getLoaderFactory())
        }

    override fun createPlayerAdvertisingMap(videoAdPlayer: PlayerWrapper) =
        buildMap<AdType, Any> {
            put(AdType.Progressive, progressiveAdvertisingFactory.createSession(videoAdPlayer))
            imaFactory?.let { put(AdType.Ima, it.createAdsHandler(videoAdPlayer)) }
            // Interstitials share the ad player instance created for Bitmovin ads
            val bitmovinAdPlayer = bitmovinAdvertisingFactory.toAdPlayer(videoAdPlayer)
            put(AdType.Bitmovin, bitmovinAdPlayer)
            put(AdType.Interstitial, bitmovinAdPlayer)
        }

    /**
     * Only the IMA factory is released here; the other factories are left untouched.
     */
    override fun dispose() {
        imaFactory?.dispose()
    }
}
