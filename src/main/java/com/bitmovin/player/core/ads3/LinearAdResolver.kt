/*
 * Turns an ad bundle's inline VAST ad into a playable DefaultLinearAd. It first picks the linear
 * creative that offers the most streaming media files. It then ranks the non-FLV media files
 * against 80% of the current bandwidth estimate using a chain of comparators, and lets a
 * configured quality callback override the pick. Tracking, impression and resource URLs from
 * VastMediaMapper are merged into one event list, and an IllegalStateException is thrown when no
 * linear creative or usable media file exists.
 */
package com.bitmovin.player.core.ads3

import ad.bundle.AdBundle
import ad.vast.InlineCreative
import ad.vast.Linear2
import ad.vast.MediaFile
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import com.bitmovin.player.core.ads4.DefaultLinearAd
import com.bitmovin.player.core.ads4.LinearAdModel
import com.bitmovin.player.core.network2.ForwardingBandwidthMeter
import com.google.android.gms.internal.ads.k90
import kotlin.math.absoluteValue

internal class LinearAdResolver(
    private val adCallback: AdBreakEventHandler,
    private val bandwidthMeter: ForwardingBandwidthMeter,
    private val playerConfig: PlayerConfig
) : AdSourceResolver {

    /**
     * Streaming delivery is the preferred method both when choosing the creative and when ranking
     * media files.
     */
    private val deliveryMethod = ad.vast.DeliveryMethod.Streaming

    override fun resolveSource(adBundle: AdBundle): LinearAdModel {
        val inlineAd = adBundle.inLine
        val creative = findLinearAd(inlineAd.creatives)
            ?: throw IllegalStateException("No linear ad found for ad: $adBundle")
        val mediaFile = selectMediaFile(creative.mediaFiles)
            ?: throw IllegalStateException("No supported media file found for ad: $adBundle")

        val ads = adBundle.ads
        val linearAd = VastMediaMapper.getLinearCreative(creative, ads)
        val trackingEvents = VastMediaMapper.getTrackingEvents(creative, ads)
        val nonBlankResources = VastMediaMapper.getNonBlankResources(inlineAd, ads)
        val trackingResources = VastMediaMapper.getTrackingResources(inlineAd, ads)
        val linearAdTrackingEvents = VastMediaMapper.getLinearTrackingEvents(linearAd)
        val impressionUrls = VastMediaMapper.getImpressionUrls(inlineAd, ads)
        val adPodID = k90.j("toString(...)")
        val clickThroughUrl = linearAd?.clickThrough?.url
        val adData = DefaultAdData(
            mediaFile.mimeType, mediaFile.bitrate, mediaFile.minBitrate, mediaFile.maxBitrate
        )
        val linearAdUiConfig = LinearAdUiConfig(true)
        // The merged list keeps the order impressions, linear tracking, tracking resources,
        // non-blank resources, then creative tracking events.
        val events = impressionUrls + linearAdTrackingEvents + trackingResources + nonBlankResources + trackingEvents

        val defaultLinearAd = DefaultLinearAd(
            width = mediaFile.width,
            height = mediaFile.height,
            duration = creative.duration,
            adPodID = adPodID,
            skipOffsetInSeconds = creative.skippableAfter,
            mediaFileUri = mediaFile.url,
            clickThroughUrl = clickThroughUrl,
            adData = adData,
            adUiConfig = linearAdUiConfig,
            events = events,
            onClickThroughUrlOpened = adCallback::clickThroughUrlOpened
        )
        return defaultLinearAd
    }

    private fun findLinearAd(creatives: List<InlineCreative>): Linear2? {
        // Creatives without a linear part are skipped, and ties go to the earliest; for example, a
        // creative with 3 streaming files beats one with 2, and an empty list gives null.
        return creatives.mapNotNull { it.linear }.maxByOrNull { linear ->
            linear.mediaFiles.count { mediaFile ->
                mediaFile.deliveryMethod == deliveryMethod
            }
        }
    }

    private fun selectMediaFile(mediaFiles: List<MediaFile>): MediaFile? {
        val bitrateEstimate = bandwidthMeter.bitrateEstimate
        // The target bitrate leaves 20% headroom under the estimate, for example an estimate of
        // 2,000,000 gives 1,600,000, with the fraction truncated.
        val threshold = (bitrateEstimate * 0.8).toLong()
        // MIME types are lowercased before the check, so FLV entries are dropped whatever their
        // case.
        val selectableFormats = mediaFiles.filter { mediaFile ->
            mediaFile.mimeType.lowercase() !in VastMediaMapper.getFlvMimeTypes()
        }

        // Boolean ordering puts false below true, so under a max search a streaming file outranks
        // a non-streaming one.
        val defaultDeliveryComparator = compareBy<MediaFile> { it.deliveryMethod == deliveryMethod }
        val thresholdComparator = BitrateThresholdComparator(defaultDeliveryComparator, threshold)
        // The ranking is delivery method first, then whether the file is at or below the
        // threshold, then closeness to the threshold. With a threshold of 1,600,000, streaming
        // files at 1,500,000 and 1,700,000 give 1,500,000 because it stays within. Files at
        // 1,200,000 and 1,500,000 both stay within, and 1,500,000 wins because it is only 100,000
        // away.
        val distanceComparator = BitrateDistanceComparator(thresholdComparator, threshold)

        // Among equally ranked files the earliest is kept, and an empty list after FLV filtering
        // gives null.
        val selectedMediaFile = selectableFormats.maxWithOrNull(distanceComparator)
        val onSelectAdQuality = playerConfig.advertisingConfig.bitmovin.onSelectAdQuality

        // The user callback is only consulted when one is configured and a default candidate
        // exists, and it receives the filtered list and the threshold.
        return if (onSelectAdQuality != null && selectedMediaFile != null) {
            VastMediaMapper.selectMediaFile(
                onSelectAdQuality,
                selectableFormats,
                selectedMediaFile,
                threshold
            )
        } else {
            selectedMediaFile
        }
    }

    /**
     * Breaks ties left by the wrapped comparator by ranking files at or below the threshold above
     * files over it.
     */
    class BitrateThresholdComparator(
        private val comparator: Comparator<MediaFile>,
        private val threshold: Long
    ) : Comparator<MediaFile> {

        override fun compare(left: MediaFile, right: MediaFile): Int {
            val result = comparator.compare(left, right)
            if (result != 0) {
                return result
            }

            val isLeftWithinThreshold = (VastMediaMapper.getBitrate(left) <= threshold)
            val isRightWithinThreshold = (VastMediaMapper.getBitrate(right) <= threshold)
            return compareValues(isLeftWithinThreshold, isRightWithinThreshold)
        }
    }

    /**
     * Breaks remaining ties by favouring the bitrate closest to the target, in either direction.
     */
    class BitrateDistanceComparator(
        private val comparator: Comparator<MediaFile>,
        private val targetBitrate: Long
    ) : Comparator<MediaFile> {

        override fun compare(left: MediaFile, right: MediaFile): Int {
            val result = comparator.compare(left, right)
            if (result != 0) {
                return result
            }

            val leftDistance = VastMediaMapper.getBitrate(left).minus(targetBitrate).absoluteValue
            val rightDistance = VastMediaMapper.getBitrate(right).minus(targetBitrate).absoluteValue
            // The arguments are swapped so that a smaller distance compares as greater, which
            // makes maxWith pick the nearest bitrate.
            return compareValues(rightDistance, leftDistance)
        }
    }
}
