/*
 * Decodes one interstitial asset from a JSON object. A private surrogate class reads the URI and
 * DURATION keys, and every other key of the same object is kept as customAttributes. The
 * surrogate's descriptor doubles as this serializer's descriptor, which ties the known-key set to
 * the surrogate's serial names. Encoding always throws.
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

internal object InterstitialAssetSerializer : KSerializer<InterstitialAsset> {

    @Serializable
    @SerialName("com.bitmovin.player.advertising.interstitials.model.InterstitialAssetSerializer.InterstitialAssetSurrogate")
    @SuppressLint("UnsafeOptInUsageError")
    private data class InterstitialAssetSurrogate(
        @SerialName("URI")
        val uri: String,
        @SerialName("DURATION")
        val duration: Double,
    )

    private val surrogateSerializer = InterstitialAssetSurrogate.serializer()

    override val descriptor: SerialDescriptor = surrogateSerializer.descriptor

    override fun serialize(encoder: Encoder, value: InterstitialAsset) {
        throw IllegalStateException("Not supported!")
    }

    override fun deserialize(decoder: Decoder): InterstitialAsset {
        // Other formats are rejected because the extra keys can only be found by inspecting the
        // raw JSON object.
        require(decoder is JsonDecoder) { "This serializer only works with JSON" }

        val jsonElement = decoder.decodeJsonElement()
        // A JSON value that is not an object, such as an array, throws here.
        val jsonObject = jsonElement.jsonObject

        val typedAsset = decoder.json.decodeFromJsonElement(surrogateSerializer, jsonObject)

        // Every key not known to the surrogate is kept as a custom attribute
        val knownKeys = descriptor.elementNames.toSet()
        // For {"URI":"a.m3u8","DURATION":30.0,"X-ID":"7"}, the result has uri "a.m3u8" and
        // duration 30.0, and only "X-ID" becomes a custom attribute.
        val extraAttributes = jsonObject.filterKeys {
            it !in knownKeys
        }

        return InterstitialAsset(
            uri = typedAsset.uri,
            duration = typedAsset.duration,
            customAttributes = extraAttributes.toStringAnyMap(),
        )
    }
}
