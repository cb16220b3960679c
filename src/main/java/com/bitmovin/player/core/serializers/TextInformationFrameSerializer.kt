/*
 * Encodes a TextInformationFrame by copying its description, value, id and type into a
 * TextInformationFrameSurrogate and writing that with the surrogate's generated serializer;
 * decoding always throws a SerializationException.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextInformationFrameSerializer : KSerializer<TextInformationFrame> {
    /**
     * Reusing the surrogate's descriptor keeps the declared shape in line with what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = TextInformationFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: TextInformationFrame) {
        val surrogate = TextInformationFrameSurrogate(value.description, value.value, value.id, value.type)
        encoder.encodeSerializableValue(TextInformationFrameSurrogate.serializer(), surrogate)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing of TextInformationFrame not implemented")
    }
}
