/*
 * Encodes a DefaultOverlayAd by copying its seven properties into a DefaultOverlayAdSurrogate and
 * writing that surrogate with its generated serializer, so both the field layout and the
 * descriptor come from the surrogate class.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads4.DefaultOverlayAd
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultOverlayAdSerializer : KSerializer<DefaultOverlayAd> {
    /**
     * Reusing the surrogate's descriptor keeps the declared structure identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = DefaultOverlayAdSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        TODO("Deserializing DefaultOverlayAd not implemented")
    }

    override fun serialize(encoder: Encoder, value: DefaultOverlayAd) {
        val surrogate = DefaultOverlayAdSurrogate(
            width = value.width,
            height = value.height,
            isLinear = value.isLinear,
            id = value.id,
            mediaFileUrl = value.mediaFileUrl,
            clickThroughUrl = value.clickThroughUrl,
            data = value.data
        )

        // Delegating to the encoder lets it resolve the contextual AdData field itself.
        encoder.encodeSerializableValue(DefaultOverlayAdSurrogate.serializer(), surrogate)
    }
}
