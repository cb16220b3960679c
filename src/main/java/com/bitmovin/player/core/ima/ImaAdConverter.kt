/*
 * Converts an IMA SDK ad into the player's own ad model: linear ads become a DefaultLinearAd and
 * all other ads become a DefaultOverlayAd. Both kinds carry the same DefaultImaAdData, built from
 * the IMA ad's metadata. The optional SourceConfig supplies the media file URL and the delivery
 * type, and both are null when no config is given. The click-through URL is read by reflection,
 * and if that fails the converter reports a warning through the onWarning callback instead of
 * throwing.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.ads4.DefaultLinearAd
import com.bitmovin.player.core.ads4.DefaultOverlayAd
import com.google.ads.interactivemedia.v3.api.Ad as IMAAd

/**
 * This is the only non-private entry point; it delegates straight to toAd, which picks the linear
 * or overlay form.
 */
internal fun toInternalAd(
    ad: IMAAd,
    config: SourceConfig?,
    onWarning: (PlayerWarningCode, String) -> Unit,
): Ad =
    ad.toAd(config, onWarning)

/**
 * IMA exposes no public getter for this value, so the concrete ad class's declared field is opened
 * and read. A missing field, a failed access, or a null or non-String value all throw here, and
 * each case becomes an AdvertisingGeneral warning and a null URL.
 */
private fun IMAAd.extractClickThroughUrl(onWarning: (PlayerWarningCode, String) -> Unit): String? {
    return try {
        javaClass.getDeclaredField("clickThroughUrl").apply {
            isAccessible = true
        }[this] as String
    } catch (e: Exception) {
        onWarning(PlayerWarningCode.AdvertisingGeneral, "Couldn't extract `clickThroughUrl` for IMA ad.")
        null
    }
}

private fun IMAAd.toAdData(config: SourceConfig?): DefaultImaAdData =
    DefaultImaAdData(
        adTitle = title,
        adSystem = AdSystem(adSystem, null),
        adWrapperIds = adWrapperIds,
        adWrapperSystems = adWrapperSystems.map { AdSystem(it, null) },
        adWrapperCreativeIds = adWrapperCreativeIds.toList(),
        description = description,
        advertiser = Advertiser(advertiserName, null),
        creative = Creative(
            creativeId,
            creativeAdId,
            universalAdIds.firstOrNull()?.let {
                // The first universal ad ID becomes the primary one, and the whole list is also
                // mapped. With no IDs the primary is null and the list is empty.
                UniversalAdId(
                    it.adIdRegistry,
                    it.adIdValue,
                )
            },
            universalAdIds.map {
                UniversalAdId(
                    it.adIdRegistry,
                    it.adIdValue,
                )
            },
        ),
        mediaFileDeliveryType = config?.getDeliveryType(),
        survey = AdSurvey(surveyUrl, null),
        contentType = contentType,
        vastMediaBitrate = vastMediaBitrate,
        dealId = dealId,
        traffickingParameters = traffickingParameters,
    )

// Favor progressive delivery only if the source is requested as a direct reference to a progressive source.
private fun SourceConfig.getDeliveryType(): MediaFileDeliveryType =
    takeIf { it.type == SourceType.Progressive }?.let {
        // A Progressive source maps to Progressive, and every other source type maps to Streaming.
        MediaFileDeliveryType.Progressive
    } ?: MediaFileDeliveryType.Streaming

private fun IMAAd.toAd(
    config: SourceConfig?,
    onWarning: (PlayerWarningCode, String) -> Unit,
): Ad =
    if (isLinear) {
        toLinearAd(config, onWarning)
    } else {
        toNonLinearAd(config, onWarning)
    }

private fun IMAAd.toLinearAd(
    config: SourceConfig?,
    onWarning: (PlayerWarningCode, String) -> Unit,
): DefaultLinearAd =
    DefaultLinearAd(
        width = vastMediaWidth,
        height = vastMediaHeight,
        duration = duration,
        id = adId,
        skippableAfter = skipTimeOffset.takeIf { it != -1.0 }?.let { skipTimeOffset },
        mediaFileUrl = config?.url,
        clickThroughUrl = extractClickThroughUrl(onWarning),
        data = toAdData(config),
        trackingPixels = emptyList(),
    )

private fun IMAAd.toNonLinearAd(
    config: SourceConfig?,
    onWarning: (PlayerWarningCode, String) -> Unit,
): DefaultOverlayAd =
    DefaultOverlayAd(
        width = width,
        height = height,
        id = adId,
        mediaFileUrl = config?.url,
        clickThroughUrl = extractClickThroughUrl(onWarning),
        data = toAdData(config),
    )
