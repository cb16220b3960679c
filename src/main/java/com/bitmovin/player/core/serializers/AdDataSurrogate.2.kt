package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.ima.ImaAdData
import com.bitmovin.player.api.advertising.vast.AdPricing
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable stand-in for [ImaAdData]. VAST types without their own serializer
 * are resolved contextually at runtime.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.AdDataSurrogate")
internal data class AdDataSurrogate(
    override val mimeType: String?,
    override val bitrate: Int?,
    override val minBitrate: Int?,
    override val maxBitrate: Int?,
    override val dealId: String?,
    override val traffickingParameters: String?,
    override val adTitle: String?,
    @Contextual override val adSystem: AdSystem?,
    override val wrapperAdIds: Array<String>,
    override val wrapperAdSystems: List<@Contextual AdSystem>,
    override val wrapperCreativeIds: List<String>,
    override val adDescription: String?,
    @Contextual override val advertiser: Advertiser?,
    override val apiFramework: String?,
    @Contextual override val creative: Creative?,
    override val mediaFileId: String?,
    override val delivery: MediaFileDeliveryType?,
    override val codec: String?,
    override val minSuggestedDuration: Double?,
    @Contextual override val pricing: AdPricing?,
    @Contextual override val survey: AdSurvey?,
) : ImaAdData
