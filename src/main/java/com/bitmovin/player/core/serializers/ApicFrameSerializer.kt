/*
 * Encodes an ID3 picture frame by copying its fields into an ApicFrameSurrogate and handing that
 * to the surrogate's generated serializer, so the encoded shape is exactly the surrogate's.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ApicFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ApicFrameSerializer : KSerializer<ApicFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the declared structure identical to what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = ApicFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        error("Deserializing ApicFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ApicFrame) {
        val surrogate = ApicFrameSurrogate(
            value.mimeType,
            value.description,
            value.pictureType,
            value.pictureData,
            value.id,
            value.type,
        )
        encoder.encodeSerializableValue(ApicFrameSurrogate.serializer(), surrogate)
    }
}
