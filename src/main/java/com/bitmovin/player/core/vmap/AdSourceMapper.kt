/*
 * Translates parsed VMAP ad breaks and their ad sources into player ad-break and source-config
 * objects. A TimeOffset is converted two ways: into seconds, using the optional content duration,
 * and into an offset string such as "pre", "post", "N%" or a seconds value. Source configs are
 * rebuilt from the originally configured Bitmovin or IMA source, keeping its timeouts while
 * swapping in the tag or attaching VAST data. Progressive and interstitial configs fail with
 * IllegalStateException.
 */
package com.bitmovin.player.core.vmap

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import com.bitmovin.player.core.ads2.AdSource
import com.bitmovin.player.core.ads2.AdType
import com.bitmovin.player.core.ads4.AdBreakImpl
import com.bitmovin.player.core.ads4.DefaultAdBreak
import com.bitmovin.player.core.ads4.SourceConfig
import com.bitmovin.player.core.ima.DefaultImaAdBreak
import java.util.UUID
import kotlin.time.DurationUnit
import vastmodel.VastAdData
import vmapmodel.AdBreak
import ads.model.AdOpportunity
import ads.model.AdTagUri
import vmapmodel.FetchContinuation
import vmapmodel.NextContinuation
import ads.model.Percentage
import ads.model.RelativeToMainContentStart
import ads.model.TimeOffset

internal object AdSourceMapper {

    /**
     * Without a duration, percentage and post-roll offsets fall back to positive infinity.
     * Percentage is a fraction, so 0.25 of 120.0 seconds gives 30.0. AdOpportunity always maps to
     * infinity, and FetchContinuation maps to 0.0, the start.
     */
    private fun TimeOffset.toSeconds(duration: Double?): Double = when (this) {
        is AdOpportunity -> Double.POSITIVE_INFINITY
        is Percentage -> duration?.let { percentage * it } ?: Double.POSITIVE_INFINITY
        is RelativeToMainContentStart -> position.toDouble(DurationUnit.SECONDS)
        NextContinuation -> duration ?: Double.POSITIVE_INFINITY
        FetchContinuation -> 0.0
    }

    /**
     * Both branches choose the id the same way: the break id, then the source id, then a random
     * UUID, so a break without ids gets a fresh id on every call. The IMA branch also carries the
     * offset string as position, which throws for AdOpportunity.
     */
    private fun AdBreak.buildAdSource(duration: Double?, isIma: Boolean): DefaultAdBreak =
        when (isIma) {
            true -> DefaultImaAdBreak(
                replaceContentDuration = timeOffset.toSeconds(duration),
                identifier = breakId ?: source?.id ?: UUID.randomUUID().toString(),
                adSource = AdTag(
                    "",
                    AdTagType.Vast
                ),
                position = timeOffset.toOffsetString(),
            )
            false -> AdBreakImpl(
                breakId ?: source?.id ?: UUID.randomUUID().toString(),
                timeOffset.toSeconds(duration),
                listOf(),
                null,
            )
        }

    fun toAdSource(vmapAdBreak: AdBreak, duration: Double?, isIma: Boolean): DefaultAdBreak =
        vmapAdBreak.buildAdSource(duration, isIma)

    fun toAdTagSource(adTagUri: AdTagUri, originalAdSource: SourceConfig): SourceConfig =
        applyAdTagSource(adTagUri, originalAdSource)


    fun toVastSource(vastAdData: VastAdData, originalAdSource: SourceConfig): SourceConfig =
        applyVastSource(vastAdData, originalAdSource)

    fun toSourceType(adTagSource: SourceConfig): AdType = mapSourceType(adTagSource)

    fun toOffsetString(offset: TimeOffset): String = offset.toOffsetString()

    /**
     * The new tag comes from the VMAP ad tag URI, and the ad source is a VastSource built with no
     * arguments. Both timeouts are copied from the original config.
     */
    private fun applyAdTagSource(adTagUri: AdTagUri, originalAdSource: SourceConfig): SourceConfig {
        return when (originalAdSource) {
            is SourceConfig.BitmovinSource -> {
                SourceConfig.BitmovinSource(
                    tag = adTagUri.uri,
                    vastLoadTimeout = originalAdSource.vastLoadTimeout,
                    videoLoadTimeout = originalAdSource.videoLoadTimeout,
                    adSource = AdSource.VastSource(),
                )
            }

            is SourceConfig.ImaSource -> {
                SourceConfig.ImaSource(
                    tag = adTagUri.uri,
                    vastLoadTimeout = originalAdSource.vastLoadTimeout,
                    videoLoadTimeout = originalAdSource.videoLoadTimeout,
                    adSource = AdSource.VastSource(),
                )
            }

            is SourceConfig.ProgressiveSource -> {
                error("Progressive ad source found in VMAP ad handling")
            }

            is SourceConfig.InterstitialSource -> {
                error("Interstitial ad source found in VMAP ad handling")
            }
        }
    }

    /**
     * Unlike applyAdTagSource, this keeps the original config's tag and attaches the inline VAST
     * data to the VastSource.
     */
    private fun applyVastSource(vastAdData: VastAdData, originalAdSource: SourceConfig): SourceConfig {
        return when (originalAdSource) {
            is SourceConfig.BitmovinSource -> {
                SourceConfig.BitmovinSource(
                    tag = originalAdSource.tag,
                    vastLoadTimeout = originalAdSource.vastLoadTimeout,
                    videoLoadTimeout = originalAdSource.videoLoadTimeout,
                    adSource = AdSource.VastSource(vastAdData),
                )
            }

            is SourceConfig.ImaSource -> {
                SourceConfig.ImaSource(
                    tag = originalAdSource.tag,
                    vastLoadTimeout = originalAdSource.vastLoadTimeout,
                    videoLoadTimeout = originalAdSource.videoLoadTimeout,
                    adSource = AdSource.VastSource(vastAdData),
                )
            }

            is SourceConfig.ProgressiveSource -> {
                error("Progressive ad source found in VMAP ad handling")
            }

            is SourceConfig.InterstitialSource -> {
                error("Interstitial ad source found in VMAP ad handling")
            }
        }
    }

    /**
     * The type follows the class of the original config, and interstitial configs map to
     * AdType.Bitmovin.
     */
    private fun mapSourceType(adTagSource: SourceConfig): AdType = when (adTagSource) {
        is SourceConfig.BitmovinSource -> AdType.Bitmovin
        is SourceConfig.ImaSource -> AdType.Ima
        is SourceConfig.ProgressiveSource -> AdType.Progressive
        is SourceConfig.InterstitialSource -> AdType.Bitmovin
    }

    /**
     * A percentage of 0.255 becomes "25%" because toInt truncates, and a 90-second offset becomes
     * "90.0". AdOpportunity throws UnsupportedOperationException.
     */
    private fun TimeOffset.toOffsetString(): String = when (this) {
        is AdOpportunity -> throw UnsupportedOperationException("AdOpportunity scheduling is not supported")
        is Percentage -> "${(percentage * 100).toInt()}%"
        is RelativeToMainContentStart -> this.position.toDouble(DurationUnit.SECONDS).toString()
        NextContinuation -> "post"
        FetchContinuation -> "pre"
    }
}
