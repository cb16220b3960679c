/*
 * Encodes a BinaryFrame by copying its data, id and type into a BinaryFrameSurrogate and writing
 * that with the surrogate's generated serializer; the object only works one way, because decoding
 * always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.BinaryFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object BinaryFrameSerializer : KSerializer<BinaryFrame> {
    /**
     * Shares the surrogate's descriptor so that the declared shape matches what serialize writes.
     */
    override val descriptor: SerialDescriptor = BinaryFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: BinaryFrame) {
        val surrogate = BinaryFrameSurrogate(value.data, value.id, value.type)
        encoder.encodeSerializableValue(BinaryFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing of BinaryFrame not implemented")
    }
}
