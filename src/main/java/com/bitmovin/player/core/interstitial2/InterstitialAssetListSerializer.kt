/*
 * Decodes a JSON interstitial asset list from one object in two steps. First a surrogate class
 * reads the ASSETS array, and each element goes through InterstitialAssetSerializer. Then every
 * other top-level key is copied into customAttributes. The surrogate's descriptor is this
 * serializer's descriptor, so its element names define the known keys. Only decoding is supported.
 */
package com.bitmovin.player.core.interstitial2

import android.annotation.SuppressLint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject

internal object InterstitialAssetListSerializer : KSerializer<InterstitialAssetList> {

    @Serializable
    @SerialName("com.bitmovin.player.advertising.interstitials.model.InterstitialAssetListSerializer.InterstitialAssetListSurrogate")
    @SuppressLint("UnsafeOptInUsageError")
    private data class InterstitialAssetListSurrogate(
        @SerialName("ASSETS")
        val assets: List<InterstitialAsset>,
    )

    private val surrogateSerializer = InterstitialAssetListSurrogate.serializer()

    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: InterstitialAssetList) {
        throw IllegalStateException("Not supported!")
    }

    override fun deserialize(decoder: Decoder): InterstitialAssetList {
        // The raw JSON object is needed to find the extra keys, so any non-JSON decoder fails here
        // with IllegalArgumentException.
        require(decoder is JsonDecoder) { "This serializer only works with JSON" }

        val jsonElement = decoder.decodeJsonElement()
        val jsonObject = jsonElement.jsonObject

        val typedAssetList = decoder.json.decodeFromJsonElement(surrogateSerializer, jsonObject)

        // Every key not known to the surrogate is kept as a custom attribute
        val knownKeys = descriptor.elementNames.toSet()
        // For {"ASSETS":[...],"X-FOO":1} only "X-FOO" survives the filter; matching is exact and
        // case-sensitive.
        val extraAttributes = jsonObject.filterKeys {
            it !in knownKeys
        }

        return InterstitialAssetList(
            assets = typedAssetList.assets,
            customAttributes = extraAttributes.toStringAnyMap(),
        )
    }
}
