/*
 * Serializes a SourceImpl by copying its id and config into a SourceSurrogate and encoding that
 * object. The descriptor is taken from the surrogate, so the output has exactly the surrogate's
 * shape. Decoding is not supported and always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.source2.SourceImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultSourceSerializer : KSerializer<SourceImpl> {
    override val descriptor: SerialDescriptor = SourceSurrogate.serializer().descriptor

    /**
     * The return type is Nothing, so every attempt to decode a source fails with
     * SerializationException.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw SerializationException("Deserializing DefaultSource not implemented")
    }

    override fun serialize(encoder: Encoder, value: SourceImpl) {
        return encoder.encodeSerializableValue(
            serializer = SourceSurrogate.serializer(),
            value = SourceSurrogate(id = value.id, config = value.config),
        )
    }
}
