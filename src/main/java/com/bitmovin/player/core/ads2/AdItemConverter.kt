/*
 * Converts ad items and ad sources between the public advertising API types and the internal ad
 * types, in both directions. Public-to-internal conversion checks the sources and reports misuse
 * through the event emitter, returning null instead of throwing; internal-to-public conversion
 * always produces a result.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.core.ads4.Duration
import com.bitmovin.player.core.ads4.InternalAdItem
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.events.emitIncorrectApiUsage
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Returns null after emitting one incorrect-API-usage event when the item cannot be converted;
 * otherwise position and preload offset pass through unchanged.
 */
fun AdItem.toCoreAdItem(eventEmitter: PlayerEventSource): InternalAdItem? {
    if (sources.isEmpty()) {
        eventEmitter.emitIncorrectApiUsage("Cannot schedule Ads with no ad source")
        return null
    }

    // The returns inside the also blocks leave toCoreAdItem itself, because map, also and forEach
    // are inline; a single Unknown source rejects the whole item.
    val coreMediaSources = sources
        .map { toCoreAdSource(it, bitmovinAdTagLoading) }
        .also { adSources ->
            if (adSources.any { it == null }) {
                eventEmitter.emitIncorrectApiUsage("Cannot schedule Ads of source type UNKNOWN")
                return null
            }
        }
        .filterNotNull()
        .also { adSources ->
            adSources.forEach { adSource ->
                if (adSource.javaClass != adSources.first().javaClass) {
                    // Every source must have the same config class as the first, so an Ima source
                    // next to a Progressive one yields null.
                    eventEmitter.emitIncorrectApiUsage(
                        "Scheduling an ad with different source types is not supported.",
                    )
                    return null
                }
            }
        }

    // replaceContentDuration is read as seconds, so 2.5 becomes a fixed 2.5 s duration.
    return InternalAdItem(
        coreMediaSources,
        position,
        replaceContentDuration = Duration.Fixed(this.replaceContentDuration.seconds),
        preloadOffset = preloadOffset,
    )
}

/**
 * Only Ima sources get the item-level bitmovinAdTagLoading flag; Progressive keeps just the tag as
 * its url.
 */
private fun toCoreAdSource(source: AdSource, bitmovinAdTagLoading: Boolean): SourceConfig2? = when (source.type) {
    AdSourceType.Progressive -> SourceConfig2.ProgressiveSource(
        url = source.tag,
    )

    AdSourceType.Ima -> SourceConfig2.ImaSource(
        adTagUrl = source.tag,
        vastLoadTimeout = source.vastLoadTimeout,
        videoLoadTimeout = source.videoLoadTimeout,
        bitmovinAdTagLoading = bitmovinAdTagLoading,
    )

    AdSourceType.Bitmovin -> SourceConfig2.BitmovinSource(
        adTagUrl = source.tag,
        vastLoadTimeout = source.vastLoadTimeout,
        videoLoadTimeout = source.videoLoadTimeout,
    )

    AdSourceType.Unknown -> null
}

/**
 * An absent duration becomes 0.0 seconds.
 */
fun InternalAdItem.toAdItem() = AdItem(
    sources = sources.map { it.toAdSource() }.toTypedArray(),
    position = position,
    replaceContentDuration =
    replaceContentDuration.duration?.toDouble(DurationUnit.SECONDS) ?: 0.0,
    preloadOffset = preloadOffset,
)

/**
 * Interstitial sources are reported as Bitmovin type with only the url as tag and no timeouts;
 * other timeouts are converted to Double.
 */
fun SourceConfig2.toAdSource(): AdSource = when (val source = this) {
    is SourceConfig2.BitmovinSource -> AdSource(
        AdSourceType.Bitmovin,
        source.adTagUrl,
        source.vastLoadTimeout.toDouble(),
        source.videoLoadTimeout.toDouble(),
    )

    is SourceConfig2.InterstitialSource -> AdSource(
        type = AdSourceType.Bitmovin,
        tag = source.url,
    )
    is SourceConfig2.ImaSource -> AdSource(
        AdSourceType.Ima,
        source.adTagUrl,
        source.vastLoadTimeout.toDouble(),
        source.videoLoadTimeout.toDouble(),
    )

    is SourceConfig2.ProgressiveSource -> AdSource(
        AdSourceType.Progressive,
        source.url,
    )
}
