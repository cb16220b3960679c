/*
 * Encodes a ScteMessage by copying its key, value and type into a ScteMessageSurrogate and writing
 * it with that surrogate's serializer, whose descriptor it reuses. Decoding always throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.scte.ScteMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ScteMessageSerializer : KSerializer<ScteMessage> {
    override val descriptor: SerialDescriptor = ScteMessageSurrogate.Companion.serializer().descriptor
    fun encodeValue(encoder: Encoder, value: ScteMessage) {
        val surrogate = ScteMessageSurrogate(value.key, value.value, value.type)
        val serializer: KSerializer<ScteMessageSurrogate> = ScteMessageSurrogate.Companion.serializer()
        encoder.encodeSerializableValue(serializer, surrogate)
    }

    /**
     * No ScteMessage can be read back, and the error text names the surrogate rather than the
     * message type.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        this.encodeValue(encoder, value)
    }
}
