/*
 * Encode-only serializer for DefaultImaAdData that copies each of the listed ad properties into an
 * AdDataSurrogate by name and writes the surrogate with the surrogate's own generated serializer.
 * Because the descriptor is also taken from the surrogate, the declared shape and the written data
 * come from the same class. Any attempt to read a value back throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ima.DefaultImaAdData
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object DefaultImaAdDataSerializer : KSerializer<DefaultImaAdData> {
    /**
     * The output shape is whatever AdDataSurrogate declares, so a property added there and not
     * filled in serialize is written with whatever the surrogate holds for it.
     */
    override val descriptor = AdDataSurrogate.serializer().descriptor

    /**
     * Each argument maps one property straight across with no conversion; the surrogate is built
     * fresh on every call and then encoded.
     */
    override fun serialize(encoder: Encoder, value: DefaultImaAdData) =
        AdDataSurrogate(
            mimeType = value.mimeType,
            bitrate = value.bitrate,
            minBitrate = value.minBitrate,
            maxBitrate = value.maxBitrate,
            dealId = value.dealId,
            traffickingParameters = value.traffickingParameters,
            adTitle = value.adTitle,
            adSystem = value.adSystem,
            wrapperAdIds = value.wrapperAdIds,
            wrapperAdSystems = value.wrapperAdSystems,
            wrapperCreativeIds = value.wrapperCreativeIds,
            adDescription = value.adDescription,
            advertiser = value.advertiser,
            apiFramework = value.apiFramework,
            creative = value.creative,
            mediaFileId = value.mediaFileId,
            delivery = value.delivery,
            codec = value.codec,
            minSuggestedDuration = value.minSuggestedDuration,
            pricing = value.pricing,
            survey = value.survey,
        ).let { surrogate ->
            encoder.encodeSerializableValue(AdDataSurrogate.serializer(), surrogate)
        }

    /**
     * Decoding always throws InternalError, so this serializer supports output only.
     */
    override fun deserialize(decoder: Decoder): Nothing =
        throw InternalError("Deserializing DefaultImaAdData not implemented")

}
